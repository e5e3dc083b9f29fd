/*
 * Full-page ad adapter that renders a winning real-time bid through a Renderer. loadAd() searches
 * the base class's adRequest for a bid whose bidder names this adapter's rendererId, and raises
 * the floor price to that bid's price. It then hands the bid to RtbBidHandler.handleWinningBid
 * with this adapter as callback. The renderer reports back through onReady, onError, onEvent and
 * onClose, which become the base class's scheduleUpdate, scheduleCallback, scheduleTask and
 * refreshState calls. initialize() releases and drops the renderer, after which a load reports
 * code 9 instead of rendering.
 */
package app.inventory.rtb;

import android.app.Activity;


import app.model3.CodeText;
import app.model3.ResultCode;
import app.ads.CreativeApi;
import app.ads.bidding.AdEventReporter;
import app.rtb.BidDataMap;
import app.rtb.BidData;

import ad.selection.SelectionRequest;

import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import core.AsyncRunner;

import kotlin.coroutines.Continuation;

import ads.fullpage.BaseFullpageAdapter;
import ads.presenter.AppServiceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import renderer.EventCallback;
import renderer.Renderer;
import renderer.StateCallback;

import rtb.adapter.RtbBidHandler;

public final class RtbInterstitialAdapter extends BaseFullpageAdapter implements
    RtbDataConsumerAdapter,
    EventCallback,
    StateCallback {

  public final RtbBidHandler rendererHelper;
  public final RtbAdapterPayload payload;
  /**
   * Not final, because initialize() sets it to null; a null value marks the adapter as cleaned up
   * for loadAd().
   */
  public Renderer renderer;
  /** The renderer id a bid's bidder must name for this adapter to render it. */
  public final String rendererId;

  public RtbInterstitialAdapter(String adNetworkConfig, String rendererId, boolean allRequestsFail, int reloadRetryAmount, RtbAdapterPayload renderPayload, ArrayList adCache, AppServiceBundle activitySuppliers, AsyncRunner nativeBridge, AdEventReporter analyticsRecordAdapter, Renderer addEventHandlerToMap, RtbBidHandler rtbViewRendererHelper, double price) {
    super(adNetworkConfig, rendererId, allRequestsFail, reloadRetryAmount, adCache, activitySuppliers, nativeBridge, analyticsRecordAdapter, price);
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
  public final void onShow() {
  }

  @Override
  public final HashMap getCustomParameters() {
    // Each call returns a fresh map: an empty one when there is no request or no last bidder,
    // otherwise a BidDataMap built from the last bidder.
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
    // The extras hold a single entry, the payload's price threshold under the key "kvtT", so
    // payload must be non-null here.
    extras.put("kvtT", payload.getPriceThreshold());
    return extras;
  }

  @Override
  public final void initialize() {
    Renderer renderer = this.renderer;
    if (renderer != null) {
      // The renderer is released before the field is cleared, so a second initialize() finds null
      // and releases nothing.
      renderer.release();
    }
    this.renderer = null;
  }

  @Override
  public final void loadAd(Activity activity) {
    // Pick the last bid whose bidder lists this renderer
    BidData p = null;
    // The isEmpty test only skips the loop; an empty list would leave p null and reach the code 7
    // branch anyway.
    if (adRequest != null && adRequest.bidders != null && !adRequest.bidders.isEmpty()) {
      for (BidData bid : adRequest.bidders) {
        if (bid != null && bid.bidderPayload != null && bid.bidderPayload.getRendererIds() != null && bid.bidderPayload.getRendererIds().contains(rendererId)) {
          // There is no break. With bidders A, B and C where A and C list this renderer, C is
          // chosen.
          p = bid;
        }
      }
    }
    if (p != null) {
      // Only a positive price changes the floor; a bid priced 0.0 leaves the base class's floor
      // unchanged.
      if (p.price > 0.0) {
        setFloorPrice(p.price);
      }
      if (renderer != null) {
        RtbBidHandler.handleWinningBid(renderer, p, activity, this);
      } else {
        // A bid matched, but initialize() has already released the renderer, so the load ends with
        // code 9.
        scheduleTask(new ResultCode(9, "O7InventoryRendererAdapter already cleaned up"));
      }
    } else {
      scheduleTask(new ResultCode(7, "Failed to load ad for RTB renderer."));
    }
  }

  @Override
  public final void doShow(Activity activity) {
    // An expired last bid is reported with code 2, and the method returns before scheduleReset, so
    // no show is attempted.
    if (adRequest != null && adRequest.getLastBidder() != null && adRequest.getLastBidder().isExpired()) {
      scheduleCallback(new CodeText(2, "RtbRenderer Interstitial ad bid expiration reached"));
      return;
    }
    // The reset is queued before the renderer is asked to show the creative.
    scheduleReset();
    RtbBidHandler.showAd(renderer, this);
  }

  /** The creative was closed: the adapter's state is refreshed, as the other renderer adapters do. */
  @Override
  public final void onClose() {
    refreshState();
  }

  @Override
  public final void onEvent(int errorCode, String errorMessage) {
    // The renderer's own code is kept and only the message gets a prefix: (3, "timeout") becomes
    // ResultCode(3, "CreativeLoadFail - timeout").
    scheduleTask(new ResultCode(errorCode, "CreativeLoadFail - " + errorMessage));
  }

  @Override
  public final Object collectRtbData(Activity activity, Continuation<? super Map<String, ? extends Object>> continuation) {
    // This adapter adds no RTB data: it returns null and leaves the continuation unused.
    return null;
  }

  @Override
  public final void onReady() {
    // The interstitial passes true with a null second value; the rewarded adapter passes its
    // loaded field there instead.
    scheduleUpdate(true, null);
  }

  @Override
  public final void onError(String errorDescription) {
    scheduleCallback(new CodeText(4, errorDescription));
  }
}
