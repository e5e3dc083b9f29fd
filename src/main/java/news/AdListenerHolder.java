package news;

/**
 * What the news plugin reports to its owner (the legacy promo news manager): readiness, the news
 * button, the manual news state, failures and closes.
 */
public interface AdListenerHolder {
    void onNewsReady(boolean ready);

    /** The button image name to show, or null to hide the button. */
    void showNewsButton(String buttonName);

    /** The manual news state as JSON, e.g. {"ready":true,"placements":[...]}. */
    void onTalbeVioState(String json);

    void onNewsFailed(NewsManager manager);

    void onDismissed();

    void notifyClosed(NewsManager manager);

    /** Shown when the manual news pager could not open. */
    void showFallback();

    /** The interstitial controller's name for {@link #onNewsFailed}. */
    default void showNews(NewsManager manager) {
        onNewsFailed(manager);
    }

    /** The interstitial controller's name for {@link #onDismissed}. */
    default void dismiss() {
        onDismissed();
    }
}
