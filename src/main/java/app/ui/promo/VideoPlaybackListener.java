package app.ui.promo;

import androidx.media3.common.Player;

import com.ixtenix.promo.news.ui.NewsVideoView;

/** Tells the video view's holder when its video has played to the end. */
public final class VideoPlaybackListener implements Player.Listener {
    public final NewsVideoView video;

    public VideoPlaybackListener(NewsVideoView video) {
        this.video = video;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_ENDED && video.promoHolder != null) {
            video.promoHolder.setVideoEnded(true);
        }
    }
}
