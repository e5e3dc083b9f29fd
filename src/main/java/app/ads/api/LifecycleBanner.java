/*
 * Ad loader contract that is notified when its banner is shown or hidden.
 */
package app.ads.api;

public interface LifecycleBanner extends AdLoaderFactory {
    void onShow();

    void onHide();
}
