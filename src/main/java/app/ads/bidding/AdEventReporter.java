/*
 * Turns ad-adapter callbacks into analytics events, and measures how long the app spends in the
 * background while a selection request is pending. Each callback reads the adapter's
 * SelectionRequest and returns early when it is null. Otherwise it builds a JSON details string
 * and sends one event through the tracker's analytics service, tagged with the request's ad-unit
 * id, config id and attempt. The loadedSent and failedSent flags are shared by the regular and
 * header-bidding callbacks, so only the first load and the first failure are reported until reset
 * clears them. onStop and onStart work as a pair to add each background interval to the adRequest
 * field.
 */
package app.ads.bidding;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData;

import ad.factory.adapter.RtbBidderProvider;
import ad.selection.SelectionRequest;
import ads.event.AdRequestEvent;
import ads.event.AdSelectorFinishedEvent;
import ads.event.FactoryNotLoadedEvent;
import ads.event.GenericAdEvent;
import ads.event.NavidadEvent;
import ads.presenter.AppServiceBundle;
import app.ads.request.AdRequest;
import app.ads3.AdCallbackDispatcherParams;
import ads.tailmediation.AdProvider;

import app.ads3.BaseAdAdapter;
import app.adevent.AdEventJson;
import app.adfilter.AdFilter;
import app.format.ResultCodeFormatter;
import app.inventory.network.AnalyticsService;
import app.model3.ResultCode;
import app.felis.di.ComponentLocator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports ad lifecycle events to analytics and tracks ad request state.
 * <p>
 * Implements {@link AdEventListener} to receive callbacks from ad adapters,
 * and {@link DefaultLifecycleObserver} to track the time the app spends
 * in background.
 * </p>
 * <p>
 * <strong>Timing mechanism:</strong> The {@link SelectionRequest} records {@code lastTimeMs} on
 * {@code onStop}, and on {@code onStart} the elapsed time is added to its
 * {@code backgroundTimeMs}.
 * </p>
 */
public final class AdEventReporter implements AdEventListener, DefaultLifecycleObserver {
    /**
     * Supplies analyticsService for every event, and mediaService, which reset uses to remove the
     * lifecycle observer on the UI thread.
     */
    public final AppServiceBundle tracker;

    /**
     * The only request the lifecycle callbacks time; while it is null, onStop and onStart do
     * nothing. The event callbacks ignore this field and read the adapter's own request.
     */
    public SelectionRequest adRequest = null;
    /**
     * Held only by reset while it clears the flags; the callbacks read and set the flags without
     * taking it.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * loadedSent is set by the first onAdLoaded or onHbLoaderLoaded, and failedSent by the first
     * onAdLoadFailed or onHbLoaderLoadFailed. While a flag is set, later calls to those methods
     * send nothing.
     */
    public boolean requestStarted, loadedSent, failedSent;

    public boolean closed;
    public boolean paused;
    public boolean resumed;
    public boolean stopped;
    public boolean hasPendingReport;
    public boolean wasStopped;
    /**
     * reset sets this and currentLoader to null, clearing currentLoader inside the lock and
     * currentAd after releasing it.
     */
    public app.ads3.AdEventListener currentAd;
    public AdProvider currentLoader;

    /**
     * Creates an ad event reporter that sends analytics events via the given tracker.
     * Initializes all event-sent flags to {@code false}.
     */
    public AdEventReporter(final AppServiceBundle tracker) {
        this.tracker = tracker;
        requestStarted = false;
        loadedSent = false;
        failedSent = false;
        closed = false;
        paused = false;
        resumed = false;
        stopped = false;
    }

    /**
     * Returns the creative id ({@code crId} true) or the campaign id of the first bid, or {@code null}.
     */
    public static String getBidValue(final Boolean crId, final AdAdapter a) {
        // The first source is the adapter's SelectionRequest, read as first bidder, then first
        // bid. The condition requires the requested id itself to be non-null, where crId true asks
        // for the creative id and false for the campaign id. For example, with crId true and a
        // first bid that has only a campaign id, this branch is skipped and the RTB fallback is
        // tried instead. crId is unboxed, so it must not be null.
        if (a.getAdRequest() != null
                && a.getAdRequest().bidders != null
                && a.getAdRequest().bidders.size() > 0
                && a.getAdRequest().bidders.get(0) != null
                && a.getAdRequest().bidders.get(0).responseBody != null
                && a.getAdRequest().bidders.get(0).responseBody.getBid().size() > 0
                && a.getAdRequest().bidders.get(0).responseBody.getBid().get(0) != null
                && ((a.getAdRequest().bidders.get(0).responseBody.getBid().get(0).getCrId() != null && crId) || (a.getAdRequest().bidders.get(0).responseBody.getBid().get(0).getCId() != null && !crId))) {

            final RtbResponseBody.SeatBid.Bid bid = a.getAdRequest().bidders.get(0).responseBody.getBid().get(0);
            return crId ? bid.getCrId() : bid.getCId();

        } else if (a instanceof RtbBidderProvider
                && ((RtbBidderProvider) a).getBidData() != null
                && ((RtbBidderProvider) a).getBidData().responseBody != null
                && ((RtbBidderProvider) a).getBidData().responseBody.getBid().size() > 0
                && ((RtbBidderProvider) a).getBidData().responseBody.getBid().get(0) != null
                && ((((RtbBidderProvider) a).getBidData().responseBody.getBid().get(0).getCrId() != null && crId) || (((RtbBidderProvider) a).getBidData().responseBody.getBid().get(0).getCId() != null && !crId))
        ) {

            // Fallback for adapters that are also RtbBidderProvider: their own bid data is checked
            // the same way, using only its first bid.
            final RtbResponseBody.SeatBid.Bid bid = ((RtbBidderProvider) a).getBidData().responseBody.getBid().get(0);
            return crId ? bid.getCrId() : bid.getCId();
        }

        // Reached when neither source has the requested id, for example an adapter with no request
        // whose bid data is null.
        return null;
    }

    /**
     * For a "no-connection" filter, replaces the adapter's request with a copy whose context flag is set.
     * Returns {@code true} when the flag was already set.
     */
    public static boolean retryNoConnection(final String reason, final SelectionRequest adRequest, final AdAdapter a) {
        // Only the reason "no-connection" triggers anything; any other reason returns false, and
        // the caller goes on to report the filter.
        if ("no-connection".equals(reason)) {
            // A true config flag on the inner AdRequest means the copy below has already been
            // made, so the caller is told to suppress its report.
            if (adRequest.request.config) {
                return true;
            } else {
                // The copy keeps attempt, eventState, selectorId, storage and adType, and sets the
                // flag to true.
                final AdRequest request = new AdRequest(adRequest.request.attempt, adRequest.request.eventState, adRequest.request.selectorId, adRequest.request.storage, true, adRequest.request.adType);
                // The new SelectionRequest keeps requestId, attempt, adUnits and bidders, and
                // passes false and nulls for the other arguments. Later getAdRequest calls on this
                // adapter return the copy.
                a.setAdRequest(new SelectionRequest(adRequest.requestId, request, adRequest.attempt, adRequest.adUnits, adRequest.bidders, false, null, null, null, null));
            }
        }
        // The first no-connection filter still returns false, so it is reported. Trace: the first
        // call finds the flag false, replaces the request and returns false, so the event is sent.
        // A second call finds the flag true and returns true, so nothing is sent.
        return false;
    }

    @Override
    public void onAdLoaded(final AdAdapter a, final AdCallbackDispatcherParams callbackParams) {
        final String adUnitId = a.getAdUnitId();
        final SelectionRequest adRequest = a.getAdRequest();
        // The cast runs before the null check, so an adapter that is not a BaseAdAdapter throws
        // ClassCastException even when it has no request.
        final BaseAdAdapter adAdapter = (BaseAdAdapter) a;
        if (adRequest == null) {
            return;
        }
        // Shared with onHbLoaderLoaded; whichever runs first claims the flag.
        if (loadedSent) {
            return;
        }
        AdInfoEventData.PriceAccuracy.Companion.from(callbackParams.revenuePrecision);
        loadedSent = true;
        final AnalyticsService analyticsService = tracker.analyticsService;
        final Long configId = adRequest.getConfigId();
        final String adSelectorId = adRequest.placement;
        final Long requestId = adRequest.requestId;
        final Long adRequestDuration = adRequest.getStartTime() - adRequest.getLoadTime();
        // A revenue partner from the callback takes precedence over the bidder payload's
        // "revenuePartner" entry. Payload values are cast to String, so a non-String value would
        // throw.
        String revenuePartner = callbackParams.revenuePartner != null ? callbackParams.revenuePartner : (adRequest.getBidderPayload() != null ? ((String) adRequest.getBidderPayload().get("revenuePartner")) : null);
        final String creativeId = adRequest.getBidderPayload() != null ? ((String) adRequest.getBidderPayload().get("creativeId")) : null;
        final String campaignId = adRequest.getBidderPayload() != null ? ((String) adRequest.getBidderPayload().get("campaignId")) : null;
        final JSONObject json = new JSONObject();
        try {
            json.put("adSelectorId", adSelectorId);
            json.put("requestId", requestId);
            if (revenuePartner != null) {
                json.put("revenuePartner", revenuePartner);
            }
            final Double highKvtThreshold = callbackParams.kvtT;
            if (highKvtThreshold != null) {
                // The threshold is written as plain decimal text, passed through its String form
                // into BigDecimal. For example, 1.0E-5 becomes "1.0E-5", which toPlainString
                // renders as "0.000010".
                json.put("highKvtThreshold", new BigDecimal(String.valueOf(highKvtThreshold.doubleValue())).toPlainString());
            }
            if (creativeId != null) {
                json.put("creativeId", creativeId);
            }
            if (campaignId != null) {
                json.put("campaignId", campaignId);
            }
            final Double score = callbackParams.score;
            // A null score, or a score of exactly 0.0, adds no score entry.
            if (score != null && score.doubleValue() != 0.0) {
                final double scoreValue = score;
                final String formattedScore;
                if (scoreValue == 0.0) {
                    formattedScore = "";
                } else {
                    // up to four decimals, '.' as separator
                    final DecimalFormat format = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.ENGLISH));
                    // Ties at the fifth decimal round toward zero, and trailing zeros are dropped.
                    // For example, 1.03125 is formatted as "1.0312", and 3.0 as "3".
                    format.setRoundingMode(RoundingMode.HALF_DOWN);
                    formattedScore = format.format(scoreValue);
                }
                json.put("", formattedScore);
            }
            if (callbackParams.creativeType != null) {
                json.put("", callbackParams.creativeType);
            }
        } catch (final JSONException ignored) {
        }
        // A JSONException from any put is swallowed, and the event is still sent with the fields
        // added before it.
        final String details = json.toString();
        // The attempt is widened to long, no result code is passed, and the duration is start time
        // minus load time.
        analyticsService.trackEvent(new GenericAdEvent("ad-loaded", "navidad", adRequest.adUnits.getId(), adUnitId, configId, (long) adRequest.attempt, null, details, adRequestDuration, true));
    }

    @Override
    public void onAdLoadFailed(final AdAdapter a, final ResultCode resultCode, final AdCallbackDispatcherParams callbackParams) {
        final String adUnitId = a.getAdUnitId();
        final SelectionRequest adRequest = a.getAdRequest();
        if (adRequest == null) {
            return;
        }
        // Shared with onHbLoaderLoadFailed, so after either one reports, the other stays silent
        // until reset.
        if (failedSent) {
            return;
        }
        failedSent = true;
        final AnalyticsService analyticsService = tracker.analyticsService;
        final Long configId = adRequest.getConfigId();
        // The numeric code is formatted into the event's result field; the message and the extra
        // key and value go into the details JSON instead.
        final String resultCodeEvent = ResultCodeFormatter.format(resultCode.code);
        final Long requestId = adRequest.requestId;
        final Long adRequestDuration = adRequest.getStartTime() - adRequest.getLoadTime();
        // callbackParams may be null here; the threshold and creative type are then null. Unlike
        // onAdLoaded, the revenue partner comes only from the bidder payload.
        final Double highKvtThreshold = callbackParams != null ? callbackParams.kvtT : null;
        final String revenuePartner = adRequest.getBidderPayload() != null ? ((String) adRequest.getBidderPayload().get("revenuePartner")) : null;
        final String creativeId = adRequest.getBidderPayload() != null ? ((String) adRequest.getBidderPayload().get("creativeId")) : null;
        final String campaignId = adRequest.getBidderPayload() != null ? ((String) adRequest.getBidderPayload().get("campaignId")) : null;
        final String creativeType = callbackParams != null ? callbackParams.creativeType : null;
        final String details = AdEventJson.getInstance().toJsonWithDetails(adRequest.placement, requestId, resultCode.message, resultCode.extraKey, resultCode.extraValue, highKvtThreshold, revenuePartner, creativeId, campaignId, creativeType);
        analyticsService.trackEvent(new NavidadEvent("ad-load-failed", "navidad", adRequest.adUnits.getId(), adUnitId, configId, (long) adRequest.attempt, resultCodeEvent, details, adRequestDuration, true));
    }

    @Override
    public void onAdRequested(final AdAdapter a, final AdCallbackDispatcherParams callbackParams) {
        final String adUnitId = a.getAdUnitId();
        final SelectionRequest adRequest = a.getAdRequest();
        if (adRequest == null) {
            return;
        }
        adRequest.getLoadTime();
        // Here the creative and campaign ids come from the RTB bid via getBidValue, whereas the
        // load callbacks read them from the bidder payload.
        final String creativeId = getBidValue(true, a);
        final String campaignId = getBidValue(false, a);

        final AnalyticsService analyticsService = tracker.analyticsService;
        final Long configId = adRequest.getConfigId();
        final Long requestId = adRequest.requestId;
        // Three-state flag: null when no partner name is given, false when the name is present but
        // empty, and true otherwise. The name itself is sent separately.
        Boolean revenuePartner = null;
        if (callbackParams != null &&  callbackParams.revenuePartner != null) {
            revenuePartner = !callbackParams.revenuePartner.isEmpty();
        }
        final String revenuePartnerName = callbackParams != null ? callbackParams.revenuePartner : null;
        final Double highKvtThreshold = callbackParams != null ? callbackParams.kvtT : null;
        final Double adScore = callbackParams != null ? callbackParams.score : null;
        final Double adScoreFactor = callbackParams != null ? callbackParams.adjustedScoreFactor : null;
        final String details = AdEventJson.getInstance().toJsonWithPricing(adRequest.placement, requestId, revenuePartner, revenuePartnerName, highKvtThreshold, creativeId, campaignId, adScore, adScoreFactor);
        // Request events carry no duration and no result code.
        analyticsService.trackEvent(new AdSelectorFinishedEvent("ad-requested", "navidad", adRequest.adUnits.getId(), adUnitId, configId, (long) adRequest.attempt, null, details, null, true));
    }

    @Override
    public void onHbLoaderLoadFailed(final AdAdapter a, final ResultCode resultCode) {
        final String adUnitId = a.getAdUnitId();
        final SelectionRequest adRequest = a.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (failedSent) {
            return;
        }
        // Set before the event is built, so a failure later in this method still blocks further
        // failure reports.
        failedSent = true;
        final AnalyticsService analyticsService = tracker.analyticsService;
        final Long configId = adRequest.getConfigId();
        final Long requestId = adRequest.requestId;
        final Long adRequestDuration = adRequest.getStartTime() - adRequest.getLoadTime();
        // Only the placement, request id and result-code text go into the details; every pricing
        // and bid field is null.
        final String details = AdEventJson.getInstance().toJsonWithDetails(adRequest.placement, requestId, resultCode.message, resultCode.extraKey, resultCode.extraValue, null, null, null, null, null);
        analyticsService.trackEvent(new AdSelectorFinishedEvent("hb-loader-load-failed", "navidad-hb", adRequest.adUnits.getId(), adUnitId, configId, (long) adRequest.attempt, ResultCodeFormatter.format(resultCode.code), details, adRequestDuration, true));
    }

    @Override
    public void onHbLoaderLoaded(final AdAdapter a, final Map<String, String> hbData) {
        final String adUnitId = a.getAdUnitId();
        final SelectionRequest adRequest = a.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (loadedSent) {
            return;
        }
        // Header-bidding loads claim the same flag as onAdLoaded, so only one of the two load
        // events is sent per reset.
        loadedSent = true;
        final String creativeId = getBidValue(true, a);
        final String campaignId = getBidValue(false, a);
        final AnalyticsService analyticsService = tracker.analyticsService;
        final Long configId = adRequest.getConfigId();
        final String adSelectorId = adRequest.placement;
        final Long requestId = adRequest.requestId;
        final Long adRequestDuration = adRequest.getStartTime() - adRequest.getLoadTime();
        final JSONObject json = new JSONObject();
        try {
            // hbData is copied into its own object, and the bid ids are added to it. An id found
            // in the bid replaces any same-named entry from hbData.
            final JSONObject hbJson = new JSONObject(hbData);
            if (creativeId != null) {
                hbJson.put("creativeId", creativeId);
            }
            if (campaignId != null) {
                hbJson.put("campaignId", campaignId);
            }
            json.put("", hbJson);
            json.put("adSelectorId", adSelectorId);
            json.put("requestId", requestId);
        } catch (final JSONException ignored) {
        }
        String jsonStr = json.toString();
        analyticsService.trackEvent(new GenericAdEvent("hb-loader-loaded", "navidad-hb", adRequest.adUnits.getId(), adUnitId, configId, (long) adRequest.attempt, null, jsonStr, adRequestDuration, true));
    }

    @Override
    public void onHbLoaderRequested(final AdAdapter a) {
        final String adUnitId = a.getAdUnitId();
        final SelectionRequest adRequest = a.getAdRequest();
        if (adRequest == null) {
            return;
        }
        final AnalyticsService analyticsService = tracker.analyticsService;
        final Long configId = adRequest.getConfigId();
        final Long requestId = adRequest.requestId;
        // No pricing or bid data is known at request time, so every optional field is null.
        final String details = AdEventJson.getInstance().toJsonWithPricing(adRequest.placement, requestId, null, null, null, null, null, null, null);
        analyticsService.trackEvent(new NavidadEvent("hb-loader-requested", "navidad-hb", adRequest.adUnits.getId(), adUnitId, configId, (long) adRequest.attempt, null, details, null, true));

    }

    @Override
    public void onHbLoaderRequestFiltered(final AdAdapter a, final AdFilter adFilter) {
        final String adUnitId = a.getAdUnitId();
        final SelectionRequest adRequest = a.getAdRequest();
        if (adRequest == null) {
            return;
        }
        // Any replacement of the adapter's request made here does not affect the local adRequest.
        // The event below is still built from the request captured before the call.
        if (retryNoConnection(adFilter.getReason(), adRequest, a)) {
            return;
        }
        final AnalyticsService analyticsService = tracker.analyticsService;
        final Long configId = adRequest.getConfigId();
        final String reason = adFilter.getReason();
        final Long requestId = adRequest.requestId;
        final String details = AdEventJson.getInstance().toJsonWithPricing(adRequest.placement, requestId, null, null, null, null, null, null, null);
        analyticsService.trackEvent(new AdRequestEvent("hb-loader-request-filtered", "navidad-debug", adRequest.adUnits.getId(), adUnitId, configId, (long) adRequest.attempt, reason, details, null, true));

    }

    @Override
    public void onRequestFiltered(final AdAdapter a, final AdFilter adFilter) {
        final SelectionRequest adRequest = a.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (retryNoConnection(adFilter.getReason(), adRequest, a)) {
            return;
        }
        // An adapter that is already ready, filtered because its ad is "already-in-storage", is
        // not reported.
        if (a.isReady() && "already-in-storage".equals(adFilter.getReason())) {
            return;
        }
        // Filters of type HB_DATA_FILTER are not reported by this method.
        if (adFilter.getFilterType() == AdapterFilters.HB_DATA_FILTER) {
            return;
        }
        final AnalyticsService analyticsService = tracker.analyticsService;
        final String adUnitId = a.getAdUnitId();
        final Long configId = adRequest.getConfigId();
        final String reason = adFilter.getReason();
        final Long requestId = adRequest.requestId;
        final String details = AdEventJson.getInstance().toJsonWithPricing(adRequest.placement, requestId, null, null, null, null, null, null, null);

        // A negative attempt is sent as null rather than a number; for example, -1 becomes null.
        analyticsService.trackEvent(new FactoryNotLoadedEvent("ad-request-filtered", "navidad-debug", adRequest.adUnits.getId(), adUnitId, configId, adRequest.attempt >= 0 ? (long) adRequest.attempt : null, reason, details, null, true));
    }

    public void reset() {
        // LifecycleRegistry requires observer changes on the main thread, so the removal is handed
        // to mediaService.runOnUi instead of being made here.
        tracker.mediaService.runOnUi(() -> ComponentLocator.getApplicationState().getLifecycle().removeObserver(this));
        // The adRequest field is not cleared, so background timing continues for the current
        // request after a reset.
        lock.lock();
        try {
            currentLoader = null;
            requestStarted = false;
            loadedSent = false;
            failedSent = false;
            closed = false;
            paused = false;
            resumed = false;
            stopped = false;
        } finally {
            lock.unlock();
        }
        currentAd = null;
    }

    @Override
    public void onCreate(final LifecycleOwner lo) {

    }

    @Override
    public void onStart(final LifecycleOwner lifecycleOwner) {
        // lastTimeMs is null when no stop has been recorded since the last start, so a start
        // without an earlier stop adds nothing. Example: a stop at 10000 and a start at 13500 add
        // 3500 ms, and clearing lastTimeMs stops a second onStart from counting it again.
        if (adRequest != null && adRequest.lastTimeMs != null) {
            final long elapsed = System.currentTimeMillis() - adRequest.lastTimeMs;
            adRequest.backgroundTimeMs += elapsed;
            adRequest.lastTimeMs = null;
        }
    }

    @Override
    public void onResume(final LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onPause(final LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onStop(final LifecycleOwner lifecycleOwner) {
        // Wall-clock time is recorded here. A second onStop before onStart overwrites the first,
        // so only the later stop counts.
        if (adRequest != null) adRequest.lastTimeMs = System.currentTimeMillis();
    }

    @Override
    public void onDestroy(final LifecycleOwner lifecycleOwner) {

    }
}
