/*
 * Runnable that, depending on action, either initializes an adapter or handles a click on its ad.
 * Click handling reads and updates the adapter's AdEventReporter flags: it records the SDK filter
 * mode, may send one ad-clicked analytics event built from the adapter's SelectionRequest, and
 * forwards the click to the reporter's current listener. Because requestStarted is set at the end
 * of each click pass, the analytics event can only go out on a pass that starts with that flag
 * clear.
 */
package app.ads3;

import ads.event.GenericAdEvent;

import app.adevent.AdEventJson;
import app.ads.bidding.AdEventReporter;
import app.inventory.network.AnalyticsService;

import ad.selection.SelectionRequest;

import com.ixtenix.inventory.api.core.AdUnits;

public final class ClickTask implements Runnable {
    /**
     * Zero runs initialize(); any other value handles a click.
     */
    public final int action;
    public final BaseAdAdapter instance;

    public ClickTask(BaseAdAdapter instance, int action) {
        this.action = action;
        this.instance = instance;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.instance.initialize();
                return;
            default:
                BaseAdAdapter adapter = this.instance;
                final AdEventReporter reporter = adapter.adapterState;

                // The fourth flag is passed as true so the click is recorded before requestStarted
                // is updated below.
                adapter.getSdkFilter().saveSdkFilterMode(reporter.loadedSent, reporter.closed,
                        reporter.wasStopped, true, reporter.resumed);

                // Once requestStarted is set, later clicks reach the listener only while the
                // adapter is ready; otherwise the pass does nothing more.
                if (!reporter.requestStarted || adapter.isReady()) {
                    if (reporter.currentAd != null) {
                        SelectionRequest adRequest = adapter.adRequest;

                        // Equals !requestStarted && (!isReady || !hasPendingReport): a first click
                        // sends the event unless the adapter is ready and a report is already
                        // pending.
                        boolean sendClick =
                                (!reporter.requestStarted && !adapter.isReady())
                                        || (!reporter.requestStarted && !reporter.hasPendingReport);

                        if (sendClick) {
                            AnalyticsService analyticsService = reporter.tracker.analyticsService;
                            AdUnits adUnits = adRequest.adUnits;
                            Long configId = adRequest.getConfigId();
                            Long requestId = adRequest.requestId;

                            // A zero resumeTime is taken as unset and filled with the current
                            // time, e.g. endTime 1000 and now 4000 give totalTime 3000.
                            if (adRequest.resumeTime == 0L) {
                                adRequest.resumeTime = System.currentTimeMillis();
                            }

                            Long totalTime = adRequest.resumeTime - adRequest.getEndTime();
                            AdEventJson eventJson = AdEventJson.getInstance();

                            String adId    = adUnits.getId();
                            Long   attempt = (long) adRequest.attempt;
                            eventJson.getClass();
                            String adJson  = AdEventJson.toJsonWithRequest(adRequest.placement, requestId);

                            String providerId = adapter.adProviderId;

                            GenericAdEvent genericEvent = new GenericAdEvent(
                                    "ad-clicked", "navidad", adId, providerId, configId, attempt, null,  adJson,  totalTime, true
                            );
                            analyticsService.trackEvent(genericEvent);
                            if (adapter.isReady()) {
                                reporter.hasPendingReport = true;
                            }
                        }

                        // The listener is told of every click that passes the outer test, whether
                        // or not an event was sent.
                        reporter.currentAd.onAdClicked(adapter);
                    }

                    reporter.requestStarted = true;
                }
                return;
        }

    }
}
