/*
 * Runnable that redisplays the banner (kind 0, from scheduleNextLoad's ordinal-3 case) or starts a
 * refresh pass (other kinds, on resume).
 */
package app.banner;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.presenter.AppServiceBundle;
import app.ads.layout.BannerViewHolder;
import app.flag.DisplayStateController;

public final class BannerRefreshTask implements Runnable {
    public final BannerController banner;
    public final int kind;

    public BannerRefreshTask(BannerController bannerController, int i) {
        this.kind = i;
        this.banner = bannerController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BannerController bannerController = this.banner;
                DisplayStateController displayStateController = bannerController.visibility;
                boolean z = displayStateController.isDisplaying();
                AppServiceBundle sdkContext = bannerController.sdkContext;
                BannerViewHolder bannerViewHolder = bannerController.container;
                AdUnits adUnits = bannerController.adUnits;
                // Kind 0 keeps the current adapter only while displaying and only if its unit ID
                // contains the marker. Otherwise, if still displaying, displayAd gets null. A null
                // currentAdapter goes straight to that fallback.
                if (z) {
                    AdAdapter adAdapter = bannerController.currentAdapter;
                    // Offline ads are shown again as they are.
                    if (adAdapter != null && adAdapter.getAdUnitId().contains("o7offline")) {
                        bannerViewHolder.displayAd(bannerController.currentAdapter, sdkContext, adUnits, bannerController);
                        return;
                    }
                }
                // isDisplaying is read a second time here, so a state change between the two reads
                // decides the fallback.
                if (displayStateController.isDisplaying()) {
                    bannerViewHolder.displayAd(null, sdkContext, adUnits, bannerController);
                }
                return;
            default:
                // Posted on resume after setState(RESUME) yields DISPLAYING; this pass runs with z
                // false.
                this.banner.scheduleNextLoad(false);
                return;
        }
    }
}
