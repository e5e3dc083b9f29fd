/*
 * Runnable that reports an ad impression for a BaseAdAdapter through its AdEventReporter and may
 * destroy the adapter afterward. The reporter's resumed flag limits reporting to a run that finds
 * it clear; later runs only honour closeOnFinish. For ad types other than banner and MREC it sends
 * an AdShowResultEvent with timings from the SelectionRequest, then tells the current listener
 * whether the ad completed.
 */
package app.ads3;

import ads.event.AdShowResultEvent;

import app.adevent.AdEventJson;
import app.ads.bidding.AdEventReporter;
import app.inventory.network.AnalyticsService;

import ad.selection.SelectionRequest;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.AdType;

public final class ImpressionTask implements Runnable {
    public final BaseAdAdapter instance;
    /**
     * Null is allowed; it goes into the event as is but counts as false for the listener.
     */
    public final Boolean completed;
    public final boolean closeOnFinish;

    public ImpressionTask(BaseAdAdapter instance, Boolean completed, boolean closeOnFinish) {
        this.instance = instance;
        this.completed = completed;
        this.closeOnFinish = closeOnFinish;
    }

    @Override
    public final void run() {
        BaseAdAdapter adapter = this.instance;
        final AdEventReporter reporter = adapter.adapterState;

        // The fifth flag is passed as true so the impression is recorded before resumed is set
        // below.
        adapter.getSdkFilter().saveSdkFilterMode(reporter.loadedSent, reporter.closed,
                reporter.wasStopped, reporter.requestStarted, true);

        // Only the first run reports the impression.
        if (reporter.resumed) {
            if (this.closeOnFinish) {
                adapter.destroy();
            }
            return;
        }
        // resumed is set even when no listener is attached, so a later run will not report either.
        reporter.resumed = true;

        if (reporter.currentAd != null) {
            SelectionRequest adRequest = adapter.adRequest;

            // BANNER and MREC units skip the analytics event but still reach the listener.
            boolean isBannerLike = adRequest.adUnits.getType().equals(AdType.BANNER)
                    || adRequest.adUnits.getType().equals(AdType.MREC);
            Boolean completed = this.completed;

            if (!isBannerLike) {
                // Fullscreen branch: emit AdShowResultEvent
                long totalTime = adRequest.getRequestTime() - adRequest.getEndTime();
                AnalyticsService tracker = reporter.tracker.analyticsService;
                Long configId = adRequest.getConfigId();
                Long requestId = adRequest.requestId;
                // Background time is taken off the total, e.g. requestTime 10000, endTime 2000 and
                // backgroundTimeMs 3000 give totalTime 8000 and adjustedTime 5000.
                Long adjustedTime = totalTime - adRequest.backgroundTimeMs;
                Long boxedTotalTime = totalTime;
                AdEventJson payload = AdEventJson.getInstance();
                String placement = adRequest.placement;
                AdUnits adUnits = adRequest.adUnits;
                String adProviderId = adapter.adProviderId;
                int attempt = adRequest.attempt;

                try {
                    tracker.trackEvent(new AdShowResultEvent(
                            adUnits,
                            adProviderId,
                            configId,
                            attempt,
                            placement,
                            requestId,
                            adjustedTime,
                            boxedTotalTime,
                            payload,
                            completed
                    ));
                } catch (org.json.JSONException ignored) {
                    // The details could not be built; the listener below is still told.
                }
            }

            boolean completedFlag = completed != null && completed;

            reporter.currentAd.onAdImpressed(adapter, completedFlag);
        }

        // The adapter is destroyed only after the listener has been called.
        if (this.closeOnFinish) {
            adapter.destroy();
        }
    }

}
