/*
 * Ad unit built on BaseFullpageAdapter that holds a real-time-bidding bid. showAd posts an
 * RtbBidLoadTask to the UI thread with the payload's bidders and the request's price cap, and the
 * callback keeps the resulting BidData for getBidData. loadAd and doShow are empty, and initialize
 * releases the renderer that was passed to the constructor.
 */
package app.rtb4;

import android.app.Activity;


import rtb.adapter.RtbBidHandler;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.ArrayList;
import java.util.Map;

import app.rtb.BidData;

import renderer.Renderer;

import core.AsyncRunner;

import ads.presenter.AppServiceBundle;

import app.ads.bidding.AdEventReporter;

import adfactory.AdFactoryType;

import ad.selection.SelectionRequest;

import ad.factory.adapter.RtbBidderProvider;

import ads.fullpage.BaseFullpageAdapter;

public final class RtbRewardedAd extends BaseFullpageAdapter implements RtbBidderProvider {
    public Renderer callback;
    public final AdFactoryType settings;
    public final RtbAdapterPayload payload;
    public final RtbBidHandler tracker;
    /**
     * Holds the last bid stored by the task callback, or null before any has arrived.
     */
    public BidData listener;

    public RtbRewardedAd(String str, String str2, boolean z, int i, RtbAdapterPayload rtbAdapterPayload, ArrayList arrayList, AppServiceBundle adServices, AsyncRunner asyncRunner, AdEventReporter adEventReporter, Renderer renderer, RtbBidHandler rtbBidHandler, AdFactoryType adFactoryType, double d) {
        super(str, str2, z, i, arrayList, adServices, asyncRunner, adEventReporter, d);
        this.payload = rtbAdapterPayload;
        this.tracker = rtbBidHandler;
        this.callback = renderer;
        this.settings = adFactoryType;
    }

    @Override
    public final void initialize() {
        // Fails fast if the tracker is missing
        this.tracker.getClass();
        // Clearing the field after release means a second initialize sees null and releases
        // nothing.
        Renderer renderer = this.callback;
        if (renderer != null) {
            renderer.release();
        }
        this.callback = null;
    }

    @Override
    public final void loadAd(Activity activity) {
    }

    /** The unit holds a bid for the renderer adapters; it shows nothing itself (as the banner unit). */
    @Override
    public final void doShow(Activity activity) {
    }

    @Override
    public final void showAd(Activity activity) {
        SelectionRequest bidRequest = this.adRequest;
        // maxPrice is read once, when the task is posted; a null request gives the task a null
        // price.
        this.taskExecutor.runOnUi(new RtbBidLoadTask(this, this.payload.getBidders(), bidRequest != null ? bidRequest.maxPrice : null, bid -> this.listener = bid));
    }

    @Override
    public final BidData getBidData() {
        return this.listener;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidderPayloads() {
        // Reads the same payload bidders that showAd passes to the task.
        return this.payload.getBidders();
    }
}
