package app.tasks;

import app.banner.BannerController;

/**
 * A display step posted by a banner display: kind 4 refreshes the banner's container visibility
 * (placeholder or ad) while its shown ad is ending. Written from BannerController.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 4) {
            ((BannerController) target).refreshContainerVisibility();
        }
    }
}
