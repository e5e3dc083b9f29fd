/*
 * A Runnable with three untyped slots and a kind code. Kind 0 tells each purchase listener that a
 * product was restored. Every other kind builds a banner ad for an RtbInterstitialAd from a bid
 * price, then posts a follow-up action to that ad's executor. The types of the slots depend on
 * kind and are checked only by the casts in run.
 */
package app.billing;

import android.app.Activity;

import androidx.activity.ActionRunnable;

import adconfig.AdConfig;
import adformat.AdFormat;
import adlog.AdLogger;
import adnetwork.NetworkInfo;
import adsize.AdSize;

import bidding.BidParams;

import billingevents.BillingEvent;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.InAppProduct;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.rtb4.RtbInterstitialAd;

public final class DeferredTask implements Runnable {
    public final Object owner;
    public final Object value;
    public final Object extra;
    public final int kind;

    public DeferredTask(Object object, Object object2, Object object3, int i) {
        this.kind = i;
        this.owner = object;
        this.value = object2;
        this.extra = object3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // Same snapshot pattern as the failure notice: copy the list under its lock,
                    // then call each listener with a PurchaseRestored event whose second argument
                    // is null.
                    PurchaseNotifier2 notifier = (PurchaseNotifier2) this.owner;
                    InAppProduct product = (InAppProduct) this.value;
                    ArrayList listeners = notifier.listeners;
                    ArrayList snapshot;
                    synchronized (listeners) {
                        snapshot = new ArrayList<>(listeners);
                    }
                    for (Billing.PurchaseListener listener : (ArrayList<Billing.PurchaseListener>) snapshot) {
                        listener.onEvent(new BillingEvent.PurchaseRestored(product, null));
                    }
                    return;
                }
            default:
                {
                    RtbInterstitialAd ad = (RtbInterstitialAd) this.owner;
                    AdConfig adConfig = ad.adConfig;
                    LinkedHashMap extras = adConfig.extras;
                    ArrayList params = adConfig.params;
                    String placementId = ad.placementId;
                    // value holds the bid price and extra holds the Activity used to create the
                    // ad. The bid parameters combine the price with the ad's network, placement
                    // and test flag, plus the config's extras and params.
                    Double bidPrice = (Double) this.value;
                    NetworkInfo network = ad.network;
                    boolean testMode = ad.testMode;
                    BidParams bidParams = new BidParams(network, placementId, testMode, extras, bidPrice, params);
                    AdFormat format = AdFormat.BANNER;
                    AdSize size = new AdSize(320, 50);
                    AdConfig currentConfig = ad.adConfig;
                    String adUnitId = ad.adUnitId;
                    AdLogger adLogger = ad.adLogger;
                    // One statement stores the created ad in bannerAd and its view in bannerView.
                    // The action posted next receives the ad itself, with code 6.
                    ad.bannerView = (ad.bannerAd = ad.adFactory.createAd((Activity) this.extra, format, ad.adParams, size, adUnitId, adLogger, bidParams, currentConfig)).view;
                    ActionRunnable action = new ActionRunnable(6, ad);
                    ad.executor.post(action);
                    return;
                }
        }
    }

}
