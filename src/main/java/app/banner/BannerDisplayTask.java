/*
 * Runnable posted by BannerController that either starts a refresh pass or shows the current
 * banner; kind, fixed at construction, picks which.
 */
package app.banner;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;

import java.util.Objects;

import ads6.AdEventListener;
import ads5.AdStopPolicy;
import app.ads.AdType;

public final class BannerDisplayTask implements Runnable {
    public final BannerController banner;
    public final int kind;

    public BannerDisplayTask(BannerController bannerController, int i) {
        this.kind = i;
        this.banner = bannerController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0, queued from BannerHideTask on a lifecycle start, runs
            // scheduleNextLoad(false).
            case 0:
                this.banner.scheduleNextLoad(false);
                return;
            default:
                // Any other kind is posted on the UI thread after a fresh result. It shows
                // currentAdapter only while displaying and while AdStopPolicy doesn't report this
                // ad type stopped. It then sends the listener, if set, the adapter's unit ID and
                // custom parameters as metadata.
                BannerController bannerController = this.banner;
                AdUnits adUnits = bannerController.adUnits;
                AdType type = adUnits.getType();
                AdStopPolicy.checker.getClass();
                boolean isAdTypeStopped = AdStopPolicy.Checker.isAdTypeStopped(type);
                if (bannerController.visibility.isDisplaying() && !isAdTypeStopped) {
                    BannerAdAdapter bannerAdAdapter = bannerController.currentAdapter;
                    bannerController.container.displayAd(bannerAdAdapter, bannerController.sdkContext, adUnits, bannerController);
                    AdEventListener adEventListener = bannerController.listener;
                    if (adEventListener != null) {
                        Objects.toString(adUnits);
                        adEventListener.onMetadata(adUnits, bannerController.currentAdapter.getAdUnitId(), (java.util.Map) bannerController.currentAdapter.getCustomParameters());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
