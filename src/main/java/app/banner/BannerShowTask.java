/*
 * Runnable that re-evaluates refresh timing (kind 0) or pauses the banner (other kinds).
 */
package app.banner;

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import java.util.Objects;

public final class BannerShowTask implements Runnable {
    public final BannerController banner;
    public final int kind;

    public BannerShowTask(BannerController bannerController, int i) {
        this.kind = i;
        this.banner = bannerController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BannerController bannerController = this.banner;
                // Posted from onAdClicked and onAdapterLoaded for adapters that aren't ready.
                // Outside display it does nothing; otherwise scheduleNextLoad(true) re-derives the
                // state from elapsed time.
                if (!bannerController.visibility.isDisplaying()) {
                    Objects.toString(bannerController.adUnits);
                    return;
                } else {
                    bannerController.scheduleNextLoad(true);
                    return;
                }
            default:
                BannerController bannerController2 = this.banner;
                bannerController2.getClass();
                // Posted on the UI thread at a lifecycle stop.
                bannerController2.applyDisplayState(ContainerDisplayStates.PAUSE);
                return;
        }
    }
}
