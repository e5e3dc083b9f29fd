/*
 * Runnable whose kind 0 hides the banner and whose other kinds restart refresh on a lifecycle
 * start.
 */
package app.banner;

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import java.util.Objects;

public final class BannerHideTask implements Runnable {
    public final BannerController banner;
    public final int kind;

    public BannerHideTask(BannerController bannerController, int i) {
        this.kind = i;
        this.banner = bannerController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Posted on the UI thread by hide; moves the controller to HIDE.
                BannerController bannerController = this.banner;
                bannerController.getClass();
                bannerController.applyDisplayState(ContainerDisplayStates.HIDE);
                return;
            default:
                BannerController bannerController2 = this.banner;
                // Only while displaying: a BannerDisplayTask of kind 0 goes to the default thread
                // and calls scheduleNextLoad(false).
                if (!bannerController2.visibility.isDisplaying()) {
                    Objects.toString(bannerController2.adUnits);
                    return;
                } else {
                    bannerController2.scheduler.runOnDefault(new BannerDisplayTask(bannerController2, 0));
                    return;
                }
        }
    }
}
