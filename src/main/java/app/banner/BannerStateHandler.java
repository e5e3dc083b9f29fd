/*
 * Result listener that BannerController requires; scheduleNextLoad sends it each built result, or
 * null.
 */
package app.banner;

import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

public final class BannerStateHandler extends DelegatingAdResultListener {
    public BannerStateHandler(AdQueue adQueue) {
        super(adQueue);
    }
}
