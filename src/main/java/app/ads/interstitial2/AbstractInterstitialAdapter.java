/*
 * Partial interstitial adapter on BaseAdAdapter. showAd just runs the subclass's loadAd, and
 * readiness reads the loadedSent flag of the inherited adapter state. show cancels queued tasks,
 * records the listener as the current ad, then hands display to the proxy of the
 * ExternalNativeAdapter this instance must also be.
 */
package app.ads.interstitial2;

import android.app.Activity;

import ads.presenter.AppServiceBundle;

import adapters.external.ExternalNativeAdapter;

import app.ads3.AdEventListener;

import app.ads3.BaseAdAdapter;

import app.ads.api.NativeAdViews;

import app.ads.bidding.AdEventReporter;

import core.AsyncRunner;

import java.util.List;

// Abstract class for an interstitial adapter in an ad system
public abstract class AbstractInterstitialAdapter extends BaseAdAdapter implements InterstitialAdapter {

    public AbstractInterstitialAdapter(String adUnitId, String networkName, boolean taskExecutor, int ownerManager, List adProvider, AppServiceBundle customParamsProvider, AsyncRunner asyncRunner, AdEventReporter adEventReporter, Double metadata) {
        super(adUnitId, networkName, taskExecutor, ownerManager, adProvider, customParamsProvider, asyncRunner, adEventReporter, metadata);
    }

    /** The load step, as start runs it. */
    public abstract void loadAd(Activity activity);

    @Override
    public void showAd(Activity activity) {
        loadAd(activity);
    }

    @Override
    public final boolean isReady2() {
        return adapterState.loadedSent;
    }

    @Override
    public final void show(final Activity activity, final AdEventListener listener, final NativeAdViews nativeAdViews) {
        taskExecutor.cancelAll();
        // The listener is stored before onShow runs, so it is already the current ad when the
        // proxy starts showing.
        this.adapterState.currentAd = listener;

        // The cast throws ClassCastException unless the concrete subclass is also an
        // ExternalNativeAdapter.
        ExternalNativeAdapter externalAdapter = (ExternalNativeAdapter) this;
        externalAdapter.getProxy().onShow();
    }
}
