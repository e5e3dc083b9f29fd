/*
 * Ad unit built on BaseBannerAd that runs a real-time-bidding load. showAd posts an RtbBidLoadTask
 * to the UI thread, and the task's callback stores the BidData that getBidData returns. createView
 * returns null, so the unit supplies no view of its own. getAdInfo builds a mostly fixed AdInfo
 * whose ad unit id comes from the unit's own ad units or, when those are null, from the current
 * request.
 */
package app.rtb4;

import android.app.Activity;
import android.view.View;

import app.banner.BaseBannerAd;

import app.rtb.BidData;

import rtb.adapter.RtbBidHandler;

import ad.factory.adapter.RtbBidderProvider;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;


import app.ads3.IbaStatus;

import java.util.ArrayList;
import java.util.Map;

import renderer.Renderer;

import core.AsyncRunner;

import ads.presenter.AppServiceBundle;

import app.ads.bidding.AdEventReporter;

import adfactory.AdFactoryType;

import ad.selection.SelectionRequest;

import ads.info.AdInfo;

public final class RtbInterstitialAd extends BaseBannerAd implements RtbBidderProvider {
    public Renderer dispatcher;
    public final AdFactoryType settings;
    public final RtbAdapterPayload payload;
    public final RtbBidHandler tracker;
    /**
     * Stays null until the bid task reports a bid.
     */
    public BidData eventListener;

    public RtbInterstitialAd(String str, String str2, boolean z, int i, int i2, int i3, RtbAdapterPayload rtbAdapterPayload, ArrayList arrayList, AppServiceBundle adServices, AsyncRunner asyncRunner, AdEventReporter adEventReporter, Renderer renderer, RtbBidHandler rtbBidHandler, AdFactoryType adFactoryType, double d) {
        super(str, str2, z, i, i2, i3, arrayList, adServices, asyncRunner, adEventReporter, d);
        this.payload = rtbAdapterPayload;
        this.tracker = rtbBidHandler;
        this.dispatcher = renderer;
        this.settings = adFactoryType;
    }

    @Override
    public final void initialize() {
        // Fails fast if the tracker is missing
        this.tracker.getClass();
        // The renderer from the constructor is released once; clearing the field means a repeat
        // call sees null.
        Renderer renderer = this.dispatcher;
        if (renderer != null) {
            renderer.release();
        }
        this.dispatcher = null;
    }

    @Override
    public final View createView() {
        // Returns no view; the unit only stands for the bid.
        return null;
    }

    @Override
    public final void showAd(Activity activity) {
        SelectionRequest selectionRequest = this.adRequest;
        // When no request is set, the price cap passed to the task is null. The callback
        // overwrites eventListener with each bid it receives.
        this.taskExecutor.runOnUi(new RtbBidLoadTask(this, this.payload.getBidders(), selectionRequest != null ? selectionRequest.maxPrice : null, bid -> this.eventListener = bid));
    }

    @Override
    public final BidData getBidData() {
        return this.eventListener;
    }

    @Override
    public final AdInfo getAdInfo() {
        IbaStatus ibaState = IbaStatus.IBA_NOT_SET;
        AdUnits adUnits = this.adUnits;
        // The unit's own adUnits win. When they are null, adRequest must be set and carry adUnits,
        // or the getId call throws NullPointerException.
        String id = (adUnits == null ? this.adRequest.adUnits : adUnits).getId();
        AdInfo adInfo = new AdInfo();
        // Width and height -1, offset 0, weight 1, and muted and test mode off are the same on
        // every call. Only the network name, ad unit id and service bundle vary with the unit.
        adInfo.width = -1;
        adInfo.height = -1;
        adInfo.networkName = this.adNetworkName;
        adInfo.ibaState = ibaState;
        adInfo.offset = 0;
        adInfo.weight = 1;
        adInfo.muted = false;
        adInfo.testMode = false;
        adInfo.adUnitId = id;
        adInfo.serviceBundle = this.serviceBundle;
        return adInfo;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidderPayloads() {
        return this.payload.getBidders();
    }
}
