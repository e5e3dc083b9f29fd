/*
 * Runnable that starts a refresh pass (kind 0, from show) or, while displaying, calls displayAd
 * with no adapter (other kinds, from scheduleNextLoad's ordinal-1 case).
 */
package app.banner;

public final class BannerLoadTask implements Runnable {
    public final BannerController banner;
    public final int kind;

    public BannerLoadTask(BannerController bannerController, int i) {
        this.kind = i;
        this.banner = bannerController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.banner.scheduleNextLoad(false);
                return;
            default:
                BannerController bannerController = this.banner;
                if (bannerController.visibility.isDisplaying()) {
                    // The container gets null here, not currentAdapter.
                    bannerController.container.displayAd(null, bannerController.sdkContext, bannerController.adUnits, bannerController);
                    return;
                }
                return;
        }
    }
}
