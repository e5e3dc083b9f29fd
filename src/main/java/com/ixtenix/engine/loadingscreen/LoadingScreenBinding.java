package com.ixtenix.engine.loadingscreen;

import androidx.fragment.app.FragmentActivity;

import app.lornetia.AdEventListener;

/**
 * The engine's loading screen: shown over the engine's view while the game loads, filled by the
 * engine's progress, then closed through the post-loading dialog.
 */
public interface LoadingScreenBinding {
    void setProgressText(String text, int color, int outlineColor);

    void setProgress(float progress);

    /** Lays the loading screen out again, for example after a configuration change. */
    void updateLayout();

    void showPostLoadingDialog();

    void show(FragmentActivity activity, AdEventListener lorneTia);

    void hide();

    boolean isPostLoadingDialogClosed();
}
