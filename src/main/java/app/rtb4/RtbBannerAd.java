/*
 * Ad unit built on BaseRewardedAd that holds a real-time-bidding bid. showAd posts an
 * RtbBidLoadTask to the UI thread with the payload's bidders and the request's price cap, and the
 * task's callback stores the resulting BidData for getBidData. loadAd and doShow do nothing here.
 * initialize releases the renderer that was passed to the constructor.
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

import app.ads.rewarded.BaseRewardedAd;

public final class RtbBannerAd extends BaseRewardedAd implements RtbBidderProvider {
    public final RtbAdapterPayload payload;
    public Renderer callback;
    public final AdFactoryType settings;
    public final RtbBidHandler tracker;
    /**
     * Stays null until the bid task calls back, so getBidData returns null before then.
     */
    public BidData listener;

    public RtbBannerAd(String str, String str2, boolean z, int i, RtbAdapterPayload rtbAdapterPayload, ArrayList arrayList, AppServiceBundle adServices, AsyncRunner asyncRunner, AdEventReporter adEventReporter, Renderer renderer, RtbBidHandler rtbBidHandler, AdFactoryType adFactoryType, double d) {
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
        // After the renderer is released the field is cleared, so a second call finds null and
        // releases nothing.
        Renderer renderer = this.callback;
        if (renderer != null) {
            renderer.release();
        }
        this.callback = null;
    }

    @Override
    public final void showAd(Activity activity) {
        SelectionRequest selectionRequest = this.adRequest;
        // When adRequest is null, null is passed as the price. Each callback overwrites listener,
        // so only the last bid is kept.
        this.taskExecutor.runOnUi(new RtbBidLoadTask(this, this.payload.getBidders(), selectionRequest != null ? selectionRequest.maxPrice : null, bid -> this.listener = bid));
    }

    /** Loading is the task showAd posts (as for the rewarded unit). */
    @Override
    public final void loadAd(Activity activity) {
    }

    @Override
    public final void doShow(Activity activity) {
    }

    @Override
    public final BidData getBidData() {
        return this.listener;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidderPayloads() {
        // Reads the same payload bidders that showAd hands to the bid task.
        return this.payload.getBidders();
    }
}
