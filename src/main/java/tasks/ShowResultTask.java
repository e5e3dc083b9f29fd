package tasks;

import ad.selection.SelectionRequest;
import app.ads.display.BaseAdController;
import app.ads.queue.AdUnitResult;

/**
 * A native result that can't be shown (no label views were given): the display controller's
 * listener hears that the show failed for the result's adapter, and the result stays queued.
 */
public final class ShowResultTask implements Runnable {

    public final BaseAdController controller;

    public final AdUnitResult result;

    /** kind: the branch of the shrinker-merged task; the failed show is the only one its callers use. */
    public ShowResultTask(int kind, BaseAdController controller, AdUnitResult result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void run() {
        final SelectionRequest request = result.adapter.getAdRequest();
        controller.onAdapterLoaded(result.adapter, request != null ? String.valueOf(request.requestId) : null);
    }
}
