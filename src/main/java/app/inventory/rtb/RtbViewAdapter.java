/*
 * Banner ad adapter that renders a winning real-time bid through a Renderer. loadAd() picks the
 * last bid in adRequest whose bidder names this rendererId, raises the floor price from it and
 * passes it to RtbBidHandler.handleWinningBid. Once the renderer is ready, createView() makes this
 * adapter the renderer's listener and asks the renderer's ad instance for a view for the
 * renderer's activity. Renderer callbacks become the base class's scheduling calls, and
 * getAdInfo() reports mostly fixed values plus the network name, ad unit id and service bundle.
 * initialize() releases the renderer; loadAd() then reports code 9, and createView() needs the
 * renderer.
 */
package app.inventory.rtb;

import android.app.Activity;
import android.view.View;


import app.model3.CodeText;
import app.model3.ResultCode;
import app.ads.CreativeApi;
import app.ads.bidding.AdEventReporter;
import app.banner.BaseBannerAd;
import app.rtb.BidDataMap;
import app.rtb.BidData;
import app.ads3.IbaStatus;

import ad.selection.SelectionRequest;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import core.AsyncRunner;

import kotlin.coroutines.Continuation;

import inventory.InventoryRenderer;
import ads.info.AdInfo;
import ads.presenter.AppServiceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import renderer.EventCallback;
import renderer.Renderer;
import renderer.StateCallback;

import rtb.adapter.RtbBidHandler;

public final class RtbViewAdapter extends BaseBannerAd implements
    RtbDataConsumerAdapter,
    EventCallback,
    StateCallback {

  public final RtbBidHandler rendererHelper;
  public final RtbAdapterPayload payload;
  /**
   * Set to null by initialize(), which loadAd() reports as cleaned up and createView() cannot work
   * with.
   */
  public Renderer renderer;
  /** The renderer id a bid's bidder must name for this adapter to render it. */
  public final String rendererId;

  public RtbViewAdapter(String adNetworkConfig, String rendererId, boolean allRequestsFail, int reloadRetryAmount, int reloadRetryTimeoutSeconds, int reloadFallbackTimeoutSeconds, RtbAdapterPayload renderPayload, ArrayList adCache, AppServiceBundle activitySuppliers, AsyncRunner nativeBridge, AdEventReporter analyticsRecordAdapter, Renderer addEventHandlerToMap, RtbBidHandler rtbViewRendererHelper, double price) {
    super(adNetworkConfig, rendererId, allRequestsFail, reloadRetryAmount, reloadRetryTimeoutSeconds, reloadFallbackTimeoutSeconds, adCache, activitySuppliers, nativeBridge, analyticsRecordAdapter, price);
    this.rendererId = rendererId;
    payload = renderPayload;
    rendererHelper = rtbViewRendererHelper;
    renderer = addEventHandlerToMap;
  }

  @Override
  public final CreativeApi getCreativeApis() {
    return null;
  }

  @Override
  public final HashMap getCustomParameters() {
    // A fresh map per call: empty when there is no request or last bidder, otherwise a BidDataMap
    // over the last bidder.
    SelectionRequest adParameters = adRequest;
    if (adParameters == null || adParameters.getLastBidder() == null) {
      return new HashMap<>();
    }
    return new BidDataMap(adParameters.getLastBidder());
  }

  @Override
  public final Map<String, Object> getExtras() {
    Map<String, Object> extras = new HashMap<>();
    RtbAdapterPayload payload = this.payload;
    // The one extra is the payload's price threshold under "kvtT"; payload must be non-null.
    extras.put("kvtT", payload.getPriceThreshold());
    return extras;
  }

  @Override
  public final void initialize() {
    Renderer renderer = this.renderer;
    if (renderer != null) {
      // The renderer is released before the field is cleared, so a repeated call finds null and
      // skips the release.
      renderer.release();
    }
    this.renderer = null;
  }

  @Override
  public final void loadAd(Activity activity) {
    // Pick the last bid whose bidder lists this renderer
    BidData p = null;
    // With no request or a null or empty bidder list, p stays null and the load fails with code 7.
    if (adRequest != null && adRequest.bidders != null) {
      for (BidData bid : adRequest.bidders) {
        if (bid != null && bid.bidderPayload != null && bid.bidderPayload.getRendererIds() != null && bid.bidderPayload.getRendererIds().contains(rendererId)) {
          // Without a break, later matches replace earlier ones, so of bids A, B and C where A and
          // C match, C is rendered.
          p = bid;
        }
      }
    }
    if (p != null) {
      if (p.price > 0.0) {
        // Only a positive price raises the floor; 0.0 leaves it unchanged.
        setFloorPrice(p.price);
      }
      if (renderer != null) {
        RtbBidHandler.handleWinningBid(renderer, p, activity, this);
      } else {
        // A bid matched, but the renderer was already released by initialize(), so the load ends
        // with code 9.
        scheduleTask(new ResultCode(9, "O7InventoryRendererAdapter already cleaned up"));
      }
    } else {
      scheduleTask(new ResultCode(7, "Failed to load ad for RTB renderer."));
    }
  }

  /** The creative was closed: the adapter's state is refreshed, as the other renderer adapters do. */
  @Override
  public final void onClose() {
    refreshState();
  }

  @Override
  public final void onEvent(int errorCode, String errorMessage) {
    // The renderer's code is kept and the message gets a prefix, so (3, "timeout") becomes
    // ResultCode(3, "CreativeLoadFail - timeout").
    scheduleTask(new ResultCode(errorCode, "CreativeLoadFail - " + errorMessage));
  }

  @Override
  public final Object collectRtbData(Activity activity, Continuation<? super Map<String, ? extends Object>> continuation) {
    // The banner adds no RTB data and returns null without using the continuation.
    return null;
  }

  @Override
  public final void onReady() {
    // Passes false, whereas the interstitial and rewarded adapters pass true.
    scheduleUpdate(false, null);
  }

  @Override
  public final void onError(String errorDescription) {
    scheduleCallback(new CodeText(4, errorDescription));
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final View createView() {
    View topView = null;
    // createView() needs a non-null renderer, so it must not run after initialize(). The activity
    // reference can yield null, and then no view is built.
    Activity activity = renderer.activityRef.get();
    // The listener is set before any check, so this adapter receives renderer callbacks even when
    // no view is returned.
    renderer.listener = this;
    if (activity != null) {
      InventoryRenderer adInstance = renderer.adInstance2;
      if (adInstance != null) {
        topView = adInstance.createView(activity);
      }
    }
    // The reset is scheduled whether or not a view was made, and callers must accept a null
    // return.
    scheduleReset();
    return topView;
  }

  @Override
  public final AdInfo getAdInfo() {
    AdInfo i = new AdInfo();
    // The info is fixed apart from the network name, ad unit id and service bundle. Both price
    // bounds are -1, IBA is not set, state is 0, type is 1, and isRtb and isBidding are false.
    i.minPrice = -1;
    int price = -1;
    i.maxPrice = price;
    i.networkName = adNetworkName;
    i.iba = IbaStatus.IBA_NOT_SET;
    i.state = 0;
    i.type = 1;
    i.isRtb = false;
    i.isBidding = false;
    AdUnits adUnits = this.adUnits;
    if (adUnits == null) {
      // Without adUnits of its own, the adapter uses the request's, so adRequest must then be
      // non-null. The resulting adUnits must also be non-null for getId().
      adUnits = adRequest.adUnits;
    }
    i.adUnitId = adUnits.getId();
    i.serviceBundle = this.serviceBundle;
    return i;
  }
}
