package ui.listeners;

import android.view.View;

import com.ixtenix.mytalkingtomfriends2.aligames.R;
import com.ixtenix.promo.news.ui.NewsVideoView;

/**
 * A click listener whose action is chosen by its kind. Kind 1, on a news video view's sound
 * button: turns the sound off when on and on when off, saves the choice and shows its icon.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            NewsVideoView video = (NewsVideoView) target;
            boolean soundOn = !video.preferences.getBoolean("soundPreference", true);
            video.preferences.edit().putBoolean("soundPreference", soundOn).apply();
            video.player.setVolume(soundOn ? 1.0F : 0.0F);
            video.soundButton.setImageResource(soundOn ? R.drawable.news_sound_on : R.drawable.news_sound_off);
        }
    }
}
