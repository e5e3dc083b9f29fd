package com.ixtenix.felis.core.session;

/**
 * The app's play session: its id, its start, the scene in front and whether the app is in the
 * background. SessionManager is the implementation the application component hands out.
 */
public interface Session {

    long getId();

    long getStartTime();

    Scene getScene();

    void setScene(Scene scene);

    /** Forgets the scene, so the next resume picks its default again. */
    void resetScene();

    /** Starts a new session with the next id, unless one is running. */
    void start();

    /** A third-party scene in front is set aside until the app is resumed without it. */
    void pauseThirdParty();

    boolean isPaused();

    boolean isInBackground();

    boolean isActive();

    boolean isFirstSession();

    boolean shouldSkipSplashAd();

    /** An unhandled error is about to end the process. */
    void onUnhandledError();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {
        default void onNewSession() {}

        default void onStarted() {}

        default void onSessionIdChanged() {}

        default void onSceneResume() {}
    }

    enum Scene {
        Gameplay(false),
        VideoGallery(false),
        CrossPromo(false),
        CrossPromoDsp(true),
        Interstitial(true),
        RewardedVideo(true),
        SplashAd(true);

        private final boolean thirdParty;

        Scene(boolean thirdParty) {
            this.thirdParty = thirdParty;
        }

        /** Scenes shown by another company's code (ads) rather than the app's own screens. */
        public boolean isThirdParty() {
            return thirdParty;
        }
    }
}
