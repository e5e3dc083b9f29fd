package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.ui.promo.NewsPromoHolder;

/**
 * The news page's video view: a player view that keeps the player its holder builds, the video's
 * URL, the saved sound preference and the sound button.
 */
public class NewsVideoView extends PlayerView {
    public String videoUrl;
    public NewsPromoHolder promoHolder;
    public ExoPlayer player;
    public SharedPreferences preferences;
    public AppCompatImageView soundButton;

    public NewsVideoView(Context context) {
        super(context);
    }

    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays or pauses the video; nothing before the player is built. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }
}
