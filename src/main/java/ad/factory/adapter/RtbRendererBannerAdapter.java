/*
 * Banner adapter that shows a real-time bidding win through a Renderer. AdapterFactory sets
 * payload, renderer, bid handler and factory type after construction. showAd picks the matching
 * bid from the selection request and hands it to RtbBidHandler, passing this adapter as the object
 * that receives the ready, event, error and close callbacks. Events and close give the held
 * winning context back to the selection request, and createView turns the renderer's ad instance
 * into the banner view. After initialize releases the renderer, showAd with a bidders list reports
 * code 9.
 */
package ad.factory.adapter;

import android.app.Activity;
import android.view.View;


import app.ads.CreativeApi;
import app.ads.bidding.AdEventReporter;
import app.banner.BaseBannerAd;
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

public final class RtbRendererBannerAdapter extends BaseBannerAd implements
        RtbBidderProvider,
        RtbDataConsumerAdapter,
        EventCallback,
        StateCallback {

    /**
     * Set by AdapterFactory; getExtras and getBidderPayloads read it without a null check.
     */
    public RtbAdapterPayload payload;
    public Renderer adRenderer;
    /**
     * The bid this adapter holds: getBidData returns it, createView requires it, and onEvent and
     * onClose pass it back to the selection request.
     */
    public BidData winningContext;
    public RtbBidHandler rendererHelper;
    public AdFactoryType implementation;

    /**
     * AdapterFactory passes its timeout, display time and refresh interval into the three int
     * parameters in that order, and they reach the base constructor in the same positions.
     */
    public RtbRendererBannerAdapter(String adProviderId,
                                    String adNetworkName,
                                    boolean active,
                                    int lowPriceThreshold,
                                    int highPriceThreshold,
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
                lowPriceThreshold,
                highPriceThreshold,
                timeout,
                strategy,
                adManager,
                taskExecutor,
                adEventReporterSource,
                bidPriceIsUSD);
    }

    @Override
    public final void initialize() {
        // Released before the field is cleared; afterwards showAd with a bidders list finds no
        // renderer and reports code 9.
        if(this.adRenderer!=null) {
            this.adRenderer.release();
        }
        this.adRenderer = null;
    }

    @Override
    public final void showAd(Activity context) {
        SelectionRequest selectionRequest = this.adRequest;
        if (selectionRequest != null) {
            List<BidData> bidders = selectionRequest.bidders;
            if (bidders != null) {
                // The last bid whose renderer ids include this adapter wins
                BidData selected = null;
                for (BidData bidData : bidders) {
                    if (bidData != null) {
                        RtbBidderPayload bidderPayload = bidData.bidderPayload;
                        // Bids with no payload or no renderer ids are skipped. With adProviderId p
                        // and bids A (ids p), B (ids q) and C (ids p, r), C is selected. A
                        // non-null but empty list selects nothing and ends in code 9.
                        if (bidderPayload != null && bidderPayload.getRendererIds() != null && bidData.bidderPayload.getRendererIds().contains(this.adProviderId)) {
                            selected = bidData;
                        }
                    }
                }
                Renderer renderer = this.adRenderer;
                if (renderer != null && selected != null) {
                    // The renderer, the chosen bid, the activity and this adapter as callback
                    // object go to the bid handler.
                    RtbBidHandler.handleWinningBid(renderer, selected, context, this);
                    return;
                }
                // Reached when initialize has released the renderer or when no bid lists this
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
    public final void onReady() {
        // Banner readiness is reported with false and no extra value, unlike the fullscreen
        // adapters.
        scheduleUpdate(false, null);
    }
    @Override
    public final void onEvent(int code, String message) {
        SelectionRequest selectionRequest = this.adRequest;
        if(selectionRequest!=null) {
            selectionRequest.setBidderPayload(winningContext);
        }
        scheduleTask(new ResultCode(code, "CreativeLoadFail - " + message));
    }
    @Override
    public final void onError(String errorMessage) {
        // Every renderer error becomes code 4 with the given text.
        scheduleCallback(new CodeText(4, errorMessage));
    }
    @Override
    public final void onShow() {

    }
    @Override
    public final void onClose() {
        SelectionRequest selectionRequest = this.adRequest;
        if(selectionRequest != null){
            selectionRequest.setBidderPayload(winningContext);
        }
        // Like onEvent, the winning context is handed back to the selection request before
        // refreshState runs.
        refreshState();
    }

    @Override
    public final Object collectRtbData(Activity context, Continuation<? super Map<String, ?>> $completion) {
        return null;
    }

    @Override
    public final AdInfo getAdInfo() {
        // Falls back to the selection request's ad units when none are set directly; one of the
        // two must exist, because getId is called on the result.
        AdUnits adUnits = this.adUnits;
        if(adUnits == null) {
            adUnits = this.adRequest.adUnits;
        }
        String id = adUnits.getId();
        AdInfo adInfo = new AdInfo();
        // Every renderer ad reports size -1 by -1 and the fixed priority, weight and flags below,
        // whatever the bid.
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

    @Override
    public final View createView() {
        // Without a winning context, onError reports code 4 and no view is returned.
        if(this.winningContext == null) {
            onError("WinningContext null");
            return null;
        }else {
            final Renderer renderer = this.adRenderer;
            Activity activity = renderer.activityRef.get();
            // The renderer is pointed at this adapter before a view is requested from it.
            renderer.rendererView = this;
            View createView = null;
            // If the renderer's activity is gone or it has no ad instance, createView stays null.
            if(activity!=null) {
                if(renderer.adInstance2 != null) {
                    createView = renderer.adInstance2.createView(activity);
                }
            }
            // The reset is scheduled whenever a winning context exists, even when the returned
            // view is null.
            scheduleReset();
            return createView;
        }
    }
}
