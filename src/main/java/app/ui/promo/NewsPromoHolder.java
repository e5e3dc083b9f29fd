/*
 * Drives a news promo card: it places and loads the promo image, sets up an ExoPlayer video over a
 * poster, tracks playback and its end, and turns taps into click reports. Sensor data shifts the
 * poster sideways for a panoramic parallax effect: startSensors registers the gyroscope or
 * accelerometer once the promo is shown, onSensorChanged feeds updateParallax, and stopSensors
 * puts the poster back at its original x. An AdHolder records which holder is listening, and a new
 * one stops the previous one. The view fields and gestureDetector are dereferenced without null
 * checks, so they must be set before most methods run.
 */
package app.ui.promo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import app.data.MultiModeHolder;
import app.lazy.DisplayObstructions;
import app.lazy.DisplayObstructionsFactory;
import app.felis.di.ComponentLocator;
import app.compat.CoroutineExecutors;
import app.tasks.MainThreadRunnable;


import com.ixtenix.mytalkingtomfriends2.aligames.R;
import com.ixtenix.promo.news.ui.NewsVideoView;

import java.util.Collections;
import java.util.List;

import news.NewsInteraction;
import news.NewsItem;
import news.NewsPlugin;
import news.media.PromoInfo;
import news.view.AdHolder;



import ui.listeners.DispatchingClickListener;

public final class NewsPromoHolder implements SensorEventListener {

    /**
     * Set when playback starts; startSensors does nothing until it is true.
     */
    public boolean shown;
    /**
     * Read from the creative at construction; false turns parallax off for this holder.
     */
    public final boolean panoramicEnabled;
    public GestureDetector gestureDetector;
    public final MultiModeHolder adKey;
    public final NewsInteraction adRouter;
    public final NewsPlugin promoInfo;
    public ImageView backgroundView;
    public final NewsItem adData;
    public boolean tapped = false;
    /**
     * One-slot holder for a bitmap that clearViews recycles if present.
     */
    public final Bitmap[] bitmapHolder = new Bitmap[1];
    public ImageView posterView;
    public ViewGroup container;
    public NewsVideoView videoView;
    public AppCompatButton promoButton;
    public ProgressBar loadingBar;
    /**
     * Set by showPlaceholder from resources when a portrait default image is used for a landscape
     * ad; scaleApplied records that this happened.
     */
    public float scaleFactor = 1.0F;
    public int marginTop = 0;
    public boolean videoEnded;
    public AdHolder adHolder;
    public final FragmentActivity host;
    public boolean scaleApplied;
    public boolean landscapeAd;

    public SensorManager sensorManager;
    public boolean listening;
    public boolean useGyroscope;
    /**
     * Zero means no prior sample, so updateParallax skips the first event after startSensors
     * resets it; otherwise it is only used as that flag.
     */
    public float lastSensorTime;
    /**
     * Exact previous timestamp in nanoseconds, used for the time delta because the float copy
     * loses precision.
     */
    private long lastSensorNanos;
    /**
     * Current horizontal shift of the poster from baseX, kept within plus or minus maxOffset.
     */
    public float offsetX;
    public float maxOffset;
    /**
     * Poster x captured when listening starts and restored by stopSensors.
     */
    public float baseX;

    /**
     * Reads the panoramic flag from adData immediately, so adData and its creativeData must be
     * non-null.
     */
    public NewsPromoHolder(FragmentActivity host, NewsInteraction adRouter, MultiModeHolder pageState, NewsItem adData, NewsPlugin promoInfo) {
        this.host = host;
        this.adRouter = adRouter;
        this.adKey = pageState;
        this.adData = adData;
        this.promoInfo = promoInfo;
        panoramicEnabled = adData.creativeData.panoramic;
    }

    /**
     * Fit center shows the whole poster inside the view; center crop fills the view and trims the
     * overflowing edges.
     */
    public final void setFitCenter(boolean fitCenter) {
        if (fitCenter) {
            posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Falls back to the bundled placeholder when the promo has no image. Otherwise, when visible,
     * it first pins the image view inside the container by the creative's background position,
     * then loads the image off the main thread through ApplyPromoImageTask on the network
     * executor.
     */
    public final void applyPromoImage(ImageView imageView, PromoInfo promoInfo, boolean visible) {
        if (!promoInfo.isAvailable()) {
            this.showPlaceholder(imageView, visible);
            return;
        }

        if (visible) {
            ConstraintSet constraintSet = new ConstraintSet();
            // Height -2 is wrap content and width 0 is match constraint, so the width stretches
            // between the left and right connections set below.
            constraintSet.constrainHeight(imageView.getId(), -2);
            constraintSet.constrainWidth(imageView.getId(), 0);
            // Sides use ConstraintSet's LEFT 1, RIGHT 2, TOP 3 and BOTTOM 4: ordinal 1 centres the
            // image vertically, ordinal 2 anchors it to the bottom, and any other ordinal anchors
            // it to the top; every case spans the full width.
            int ordinal = this.adData.creativeData.backgroundImagePosition.ordinal();
            if (ordinal == 1) {
                constraintSet.connect(imageView.getId(), 1, ConstraintSet.PARENT_ID, 1);
                constraintSet.connect(imageView.getId(), 2, ConstraintSet.PARENT_ID, 2);
                constraintSet.connect(imageView.getId(), 3, ConstraintSet.PARENT_ID, 3);
                constraintSet.connect(imageView.getId(), 4, ConstraintSet.PARENT_ID, 4);
            } else if (ordinal == 2) {
                constraintSet.connect(imageView.getId(), 1, ConstraintSet.PARENT_ID, 1);
                constraintSet.connect(imageView.getId(), 2, ConstraintSet.PARENT_ID, 2);
                constraintSet.connect(imageView.getId(), 4, ConstraintSet.PARENT_ID, 4);
            } else {
                constraintSet.connect(imageView.getId(), 1, ConstraintSet.PARENT_ID, 1);
                constraintSet.connect(imageView.getId(), 2, ConstraintSet.PARENT_ID, 2);
                constraintSet.connect(imageView.getId(), 3, ConstraintSet.PARENT_ID, 3);
            }
            // The cast requires the container to be a ConstraintLayout.
            constraintSet.applyTo((ConstraintLayout) this.container);
        }

        CoroutineExecutors.networkExecutor.execute(new ApplyPromoImageTask(this, promoInfo, visible, imageView));
    }

    /**
     * Empties the container and drops the image and button drawables, then recycles the bitmap in
     * slot 0 if there is one; nothing may draw that bitmap afterwards.
     */
    public final void clearViews() {
        this.container.removeAllViews();
        this.posterView.setImageDrawable(null);
        this.backgroundView.setImageDrawable(null);
        this.promoButton.setBackgroundDrawable(null);
        Bitmap bitmap;
        if ((bitmap = this.bitmapHolder[0]) != null) {
            bitmap.recycle();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void initVideo() {
        this.videoView = this.container.findViewById(R.id.player_view);
        NewsItem item = this.adData;
        if (item.creativeData.videoUrl != null && item.backgroundTask.isAvailable()) {
            this.videoView.setVisibility(0);
            // 0 is VISIBLE and 4 is INVISIBLE, so the hidden poster keeps its layout space and
            // setVideoEnded can bring it back in place.
            this.posterView.setVisibility(4);
            NewsVideoView video = this.videoView;
            FragmentActivity activity = this.host;
            PromoInfo info = item.backgroundTask;
            // The URL used for playback comes from the background task's media;
            // creativeData.videoUrl is only checked for null above.
            video.videoUrl = info != null && info.getMedia() != null ? info.getMedia().url : null;
            video.promoHolder = this;
            if (video.player == null) {
                video.preferences = video.getContext().getSharedPreferences("NewsHelper.VideoNews", 0);
                video.setKeepContentOnPlayerReset(true);
                video.soundButton = (AppCompatImageView) video.findViewById(R.id.news_image_sound);
                Context context = video.getContext();
                ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                video.player = builder.build();
                // The sound choice is stored in the NewsHelper.VideoNews preferences and defaults
                // to on; off sets volume 0 and shows the matching icon.
                if (video.preferences.getBoolean("soundPreference", true)) {
                    video.soundButton.setImageResource(R.drawable.news_sound_on);
                } else {
                    video.soundButton.setImageResource(R.drawable.news_sound_off);
                    video.player.setVolume(0.0F);
                }
                VideoPlaybackListener playbackListener = new VideoPlaybackListener(video);
                video.player.addListener(playbackListener);
                video.soundButton.setOnClickListener(new DispatchingClickListener(1, video));
                video.setPlayer(video.player);
                // A timeout of 0 stops the player controller from hiding by itself.
                video.setControllerShowTimeoutMs(0);
                // Moves the sound button below any top display obstruction by using the safe
                // area's top inset as its top margin; with no inset the margin from the layout
                // stays.
                int topInset = DisplayObstructionsFactory.forActivity(activity).getSafeArea().getValue().getTop();
                if (topInset > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) video.soundButton.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, topInset, layoutParams.rightMargin,
                            layoutParams.bottomMargin);
                    video.soundButton.setLayoutParams(layoutParams);
                }
                Uri uri = Uri.parse(video.videoUrl);
                Context dataSourceContext = video.getContext();
                Context packageContext = video.getContext();
                // Stays '?' in the user agent when the package info cannot be found.
                String versionName = "?";
                try {
                    String packageName = packageContext.getPackageName();
                    versionName = packageContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // User agent: "videoNewsPlayer/<version> (Linux;Android <release>) AndroidXMedia3/1.8.0"
                String userAgent = "videoNewsPlayer/" + versionName + " (Linux;Android " +
                        Build.VERSION.RELEASE + ") AndroidXMedia3/1.8.0";
                // The progressive source streams the single file at the URL through a data source
                // carrying that user agent; prepare only buffers, and playback waits for
                // onPlaybackChanged to set playWhenReady.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(dataSourceContext, userAgent);
                video.player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri)));
                video.player.prepare();
            }
            // The video view consumes every touch and routes it to the gesture detector, so taps
            // on the video reach TapGestureListener.
            this.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    NewsPromoHolder.this.gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    /**
     * Does nothing unless listening; otherwise it unregisters and snaps the poster back to baseX
     * so no parallax offset remains.
     */
    public final void stopSensors() {
        if (this.listening) {
            this.listening = false;
            SensorManager manager = this.sensorManager;
            if (manager != null) {
                manager.unregisterListener(this);
            }

            this.posterView.setX(this.baseX);
        }
    }

    /**
     * No-op until initVideo has found the video view.
     */
    public final void setVideoEnded(boolean ended) {
        NewsVideoView video = videoView;
        if (video == null) {
            return;
        }
        // videoEnded is set before the surface check, so onPlaybackChanged never resumes the video
        // after an end, even when the views are not swapped.
        if (ended) {
            videoEnded = true;
            // Only with a TextureView surface are the poster, button and, if an overlay task
            // exists, the background view brought back while the video is hidden.
            if (video.getVideoSurfaceView() instanceof TextureView) {
                posterView.setVisibility(View.VISIBLE);
                promoButton.setVisibility(View.VISIBLE);
                if (adData.overlayTask != null) {
                    backgroundView.setVisibility(View.VISIBLE);
                }
                video.setVisibility(View.INVISIBLE);
            }
        } else {
            // Not ended only pauses; views keep their current visibility.
            video.setPlayWhenReady(false);
        }
    }

    /**
     * Turns a sensor reading into a horizontal shift: reading times elapsed seconds times 7.5,
     * converted from radians to degrees, then added to offsetX. Readings at or below the
     * threshold, and the first sample, move nothing. Example: f = 0.1 over 20 ms gives 0.1 * 0.02
     * * 7.5 * 57.2958 ≈ 0.86 px.
     */
    public final void updateParallax(float f, float threshold, long timestamp) {
        if (lastSensorTime != 0.0F && Math.abs(f) > threshold) {
            f = (float) ((timestamp - lastSensorNanos) * 1.0E-9F * f * 7.5D * 180.0D / 3.141592653589793D);
            // Clamps instead of rejecting: with maxOffset 40 and offsetX 39.5, a step of 0.86
            // yields 40, not 40.36.
            if (offsetX + f > maxOffset) {
                offsetX = maxOffset;
            } else if (offsetX + f < -maxOffset) {
                offsetX = -maxOffset;
            } else {
                offsetX += f;
            }

            if (posterView != null) {
                posterView.setX(baseX + this.offsetX);
            }
        }

        // Recorded even when the reading was ignored, so the next delta covers only one sample
        // interval.
        lastSensorTime = (float) timestamp;
        lastSensorNanos = timestamp;
    }

    /**
     * When not visible, shows the bundled default creative and hides the promo button. In both
     * cases it records the visibility under the creative's network name and reports to the router
     * only when that value is recorded for the first time or has changed; the same value again
     * returns early.
     */
    public final void showPlaceholder(ImageView imageView, boolean visible) {
        if (!visible) {
            FragmentActivity context = host;
            if (context != null) {
                // Uses the landscape default image when the resource flag is set and this ad is
                // not landscape, else the regular default image.
                BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context,
                        context.getResources().getBoolean(R.bool.promoNewsLandscapeMark) && !landscapeAd ?
                                R.drawable.default_promo_creative_l : R.drawable.default_promo_creative);
                Bitmap bitmap = drawable.getBitmap();
                // A portrait bitmap in a landscape ad gets wrap-content width and the scale factor
                // parsed from the resources string.
                if (landscapeAd && bitmap.getWidth() < bitmap.getHeight()) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(imageView.getLayoutParams());
                    layoutParams.width = -2;
                    imageView.setLayoutParams(layoutParams);
                    scaleFactor = Float.parseFloat(context.getString(R.string.promoNewsLandscapeScaleFactor));
                    scaleApplied = true;
                }
                showBitmap(imageView, drawable.getBitmap());
            }

            // 8 is GONE, so the button takes no space while the placeholder shows.
            this.promoButton.setVisibility(8);
            try {
                this.backgroundView.setImageBitmap(null);
            } catch (Throwable ignored) {
            }

            // Once a scale factor has been applied, follow-up work is posted to the main looper
            // rather than run inline.
            if (this.scaleApplied) {
                (new Handler(Looper.getMainLooper())).post(new MainThreadRunnable(1, this, this));
            }
        }

        NewsItem item = this.adData;
        String networkName = item.creativeData.networkName;
        if (PromoVisibility.visibilityByNetwork.get(networkName) == null) {
            PromoVisibility.visibilityByNetwork.put(networkName, visible);
        } else if (PromoVisibility.visibilityByNetwork.get(networkName) == visible) {
            return;
        }
        PromoVisibility.visibilityByNetwork.put(networkName, visible);

        NewsInteraction router = this.adRouter;
        MultiModeHolder key = this.adKey;
        // These getClass calls only throw NullPointerException early if the router or its manager
        // is null.
        router.getClass();
        NewsInteraction.verifyHandler(key, item);
        router.manager.getClass();
    }

    /**
     * Keeps the image view invisible when a background video task is available, leaving the video
     * in front; the loading bar is hidden in every case.
     */
    public final void showBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        PromoInfo info;
        if ((info = this.adData.backgroundTask) != null && info.isAvailable()) {
            imageView.setVisibility(View.INVISIBLE);
        }

        this.loadingBar.setVisibility(View.GONE);
    }

    /**
     * Playing marks the promo shown, starts parallax, reports an impression to the router on each
     * call, and resumes the video unless it has ended; not playing pauses it. videoView must
     * already be set.
     */
    public final void onPlaybackChanged(boolean playing) {
        if (playing) {
            this.shown = true;
            this.startSensors();
            MultiModeHolder key = this.adKey;
            NewsItem item = this.adData;
            this.adRouter.handleImpression(key, item);
            // Playback is started here only while the video has not ended.
            if (!this.videoEnded) {
                this.videoView.setPlayWhenReady(true);
            }
        } else {
            this.videoView.setPlayWhenReady(false);
        }
    }

    /**
     * Runs only for panoramic creatives that have been shown, and only when the poster is tagged
     * panoramic; otherwise any listening is stopped.
     */
    public final void startSensors() {
        if (panoramicEnabled && shown) {
            // The tag is compared by reference, so only the same string instance matches, such as
            // the interned literal.
            if (posterView.getTag() != "panoramic") {
                stopSensors();
                return;
            }
            // Stopping first avoids a second registration and restores baseX before it is captured
            // again below.
            stopSensors();
            // The sensor manager and the gyroscope choice are resolved only once; with neither
            // gyroscope nor accelerometer this first call returns without listening.
            if (sensorManager == null) {
                sensorManager = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager == null) {
                    return;
                }

                useGyroscope = ComponentLocator.getCountryManager().getDeviceInfo().hasSystemFeature("gyroscope");
                if (!useGyroscope && !ComponentLocator.getCountryManager().getDeviceInfo().hasSystemFeature("accelerometer")) {
                    return;
                }
            }

            if (useGyroscope) {
                // Sensor type 4 is the gyroscope at delay 0 (fastest); type 1 is the accelerometer
                // at delay 1 (game rate).
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(4), 0);
            } else {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(1), 1);
            }

            // Resets the parallax origin; lastSensorTime 0 makes the first event only record its
            // timestamp.
            baseX = posterView.getX();
            offsetX = 0.0F;
            lastSensorTime = 0.0F;
            // Hands the listening role to this holder, stopping any other active holder, and
            // attaches this holder to the shared store.
            AdHolder holder = adHolder;
            if (holder != null) {
                NewsPromoHolder active = holder.activeHolder;
                if (active != null && active != this) {
                    active.stopSensors();
                }

                holder.activeHolder = this;
                PromoVisibility store = holder.store;
                if (store != null) {
                    store.attach(this);
                }
            }

            listening = true;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Events still queued after stopSensors are ignored through this flag.
        if (listening) {
            // The gyroscope feeds its y-axis rate with a 0.005 rad/s dead zone; the accelerometer
            // feeds its x-axis reading with a 0.25 threshold.
            if (useGyroscope && event.sensor.getType() == 4) {
                updateParallax(event.values[1], 0.005F, event.timestamp);
            } else if (event.sensor.getType() == 1) {
                updateParallax(event.values[0], 0.25F, event.timestamp);
            }

        }
    }

    /**
     * A confirmed single tap reports a click with the plugin's activity, pauses the video if a
     * background video is showing, and sets tapped; without a plugin the tap is consumed but
     * ignored.
     */
    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            if (promoInfo != null) {
                adRouter.handleClick(adKey, adData, promoInfo.activity, true);
                if (videoView != null && adData.backgroundTask != null && adData.backgroundTask.isAvailable() &&
                        videoView.getVisibility() == View.VISIBLE) {
                    videoView.setPlayWhenReady(false);
                }

                tapped = true;
            }

            return true;
        }
    }
}
