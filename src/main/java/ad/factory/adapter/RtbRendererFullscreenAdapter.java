/*
 * Rewarded-style fullscreen adapter that loads and shows a real-time bidding win through a
 * Renderer. AdapterFactory fills payload, renderer, bid handler and factory type after
 * construction. Loading runs the same bid selection as showAd and hands the matching bid to
 * RtbBidHandler with this adapter as callback object; doShow later displays the held bid if it is
 * present and not expired. Renderer callbacks become base-class updates, results and callbacks,
 * and events and close return the winning context to the selection request.
 */
package ad.factory.adapter;

import android.app.Activity;


import app.ads.CreativeApi;
import app.ads.bidding.AdEventReporter;
import app.ads.rewarded.BaseRewardedAd;
import app.model3.CodeText;
import app.model3.ResultCode;
import app.rtb.BidData;
import ad.selection.SelectionRequest;
import adfactory.AdFactoryType;
import adinfo.AdInfo;
import ads.presenter.AppServiceBundle;
import app.ads3.IbaStatus;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import core.AsyncRunner;
import kotlin.coroutines.Continuation;
import renderer.EventCallback;
import renderer.Renderer;
import renderer.StateCallback;
import rtb.adapter.RtbBidHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RtbRendererFullscreenAdapter extends BaseRewardedAd implements
        RtbBidderProvider,
        EventCallback,
        RtbDataConsumerAdapter,
        StateCallback {

    /**
     * Filled in by AdapterFactory after the constructor runs; getExtras and getBidderPayloads read
     * it directly.
     */
    public RtbAdapterPayload payload;
    public Renderer adRenderer;
    /**
     * doShow checks it for null and expiry before anything is shown; getBidData also returns it.
     */
    public BidData winningContext;
    public RtbBidHandler rendererHelper;
    public AdFactoryType implementation;

    public RtbRendererFullscreenAdapter(String adProviderId,
                                        String adNetworkName,
                                        boolean active,
                                        int timeout,
                                        List strategy,
                                        AppServiceBundle adManager,
                                        AsyncRunner taskExecutor,
                                        AdEventReporter adEventReporterSource,
                                        double bidPriceIsUSD) {
        super(
                adProviderId,
                adNetworkName,
                active,
                timeout,
                strategy,
                adManager,
                taskExecutor,
                adEventReporterSource,
                bidPriceIsUSD);
    }

    /** The load step, as the fullpage base's load(activity, listener) runs it: the same as showAd. */
    @Override
    public final void loadAd(Activity context) {
        showAd(context);
    }

    @Override
    public final void showAd(Activity context) {
        SelectionRequest selectionRequest = this.adRequest;
        if (selectionRequest != null) {
            List<BidData> bidders = selectionRequest.bidders;
            // A non-null list is enough to take this path, so an empty list ends in code 9 rather
            // than falling through to the held winning context.
            if (bidders != null) {
                // The last bid whose renderer ids include this adapter wins
                BidData selected = null;
                for (BidData bidData : bidders) {
                    if (bidData != null) {
                        RtbBidderPayload bidderPayload = bidData.bidderPayload;
                        // Example: with adProviderId p and bids A (ids p), B (payload null) and C
                        // (ids p, r), C is selected and B is skipped without error.
                        if (bidderPayload != null && bidderPayload.getRendererIds() != null && bidData.bidderPayload.getRendererIds().contains(this.adProviderId)) {
                            selected = bidData;
                        }
                    }
                }
                Renderer renderer = this.adRenderer;
                if (renderer != null && selected != null) {
                    RtbBidHandler.handleWinningBid(renderer, selected, context, this);
                    return;
                }
                // Reached after initialize has released the renderer, or when no bid lists this
                // adapter's id.
                scheduleTask(new ResultCode(9, "O7InventoryRendererAdapter already cleaned up"));
                return;
            }
        }
        // With no bidders list, a held winning context is rendered by an IO task (WinningBidTask, which
        // reads it); without one the load fails with code 7.
        if(winningContext != null) {
            this.taskExecutor.runOnIo(new WinningBidTask(this, winningContext, adRenderer, context));
        }else {
            scheduleTask(new ResultCode(7, "Failed to load ad for RTB renderer."));
        }
    }
    @Override
    public final void initialize() {
        // Releasing and then nulling the field means a later load with bidders reports code 9
        // rather than reaching the released renderer.
        if(this.adRenderer!=null) {
            this.adRenderer.release();
        }
        this.adRenderer = null;
    }
    @Override
    public final void doShow(Activity context) {
        // There are three outcomes: no bid gives code 4 through onError, an expired bid gives code
        // 2 through the callback, and a live bid shows the ad.
        BidData bidData = this.winningContext;
        if(bidData == null){
            onError("WinningContext null");
        }else if(bidData.isExpired()) {
            scheduleCallback(new CodeText(2, "Rtb Interstitial ad bid expiration reached"));
        }else{
            // The reset is queued before the bid handler is asked to show the ad.
            scheduleReset();
            RtbBidHandler.showAd(this.adRenderer, this);
        }
    }
    @Override
    public final void onEvent(int code, String message) {
        // Returns the held winning context to the request, then reports the renderer's code with
        // its message prefixed.
        SelectionRequest selectionRequest = this.adRequest;
        if(selectionRequest!=null) {
            selectionRequest.setBidderPayload(winningContext);
        }
        scheduleTask(new ResultCode(code, "CreativeLoadFail - " + message));
    }
    @Override
    public final void onShow() {
    }

    @Override
    public final void onReady() {
        // Unlike the banner and interstitial adapters, readiness here also passes this adapter's
        // loaded value.
        scheduleUpdate(true, this.loaded);
    }
    @Override
    public final void onError(String errorMessage) {
        // Every renderer error becomes code 4.
        scheduleCallback(new CodeText(4, errorMessage));
    }
    @Override
    public final void onClose() {
        SelectionRequest selectionRequest = this.adRequest;
        if(selectionRequest != null){
            selectionRequest.setBidderPayload(winningContext);
        }
        // refreshState runs only after the winning context is back on the request.
        refreshState();
    }

    @Override
    public final Object collectRtbData(Activity activity, Continuation<? super Map<String, ?>> continuation) {
        return null;
    }

    @Override
    public final AdInfo getAdInfo() {
        // Falls back to the selection request's ad units; one of the two must exist, because getId
        // is called on the result.
        AdUnits adUnits = this.adUnits;
        if(adUnits == null) {
            adUnits = this.adRequest.adUnits;
        }
        String id = adUnits.getId();
        AdInfo adInfo = new AdInfo();
        // Fixed size, priority, weight and flags are reported for every renderer ad.
        adInfo.width = -1;
        adInfo.height = -1;
        adInfo.adNetworkName = this.adNetworkName;
        adInfo.ibaState = IbaStatus.IBA_NOT_SET;
        adInfo.priority = 0;
        adInfo.weight = 1;
        adInfo.isTestAd = false;
        adInfo.isMediated = false;
        adInfo.adUnitId = id;
        adInfo.serviceBundle = this.serviceBundle;
        return adInfo;
    }

    @Override
    public final BidData getBidData() {
        return this.winningContext;
    }
    @Override
    public final Map<String, Object> getExtras() {
        HashMap<String, Object> extras = new HashMap<>();
        // Only the payload's price threshold is exposed, under a fixed key.
        extras.put("kvtT", this.payload.getPriceThreshold());
        return extras;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidderPayloads() {
        return this.payload.getBidders();
    }
    @Override
    public final CreativeApi getCreativeApis() {
        return null;
    }
}
