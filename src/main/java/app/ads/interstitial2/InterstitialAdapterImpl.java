/*
 * Controller for an interstitial ad unit on BaseAdController that picks an AdUnitResult through
 * retrieveAd and drives that result's InterstitialAdapter. discard expires and reports a result
 * that is not READY, then has its adapter discard. isReady asks the adapter. show reports the
 * show, keeps the listener, then either reports not-ready, dispatches a ShowTask with label views,
 * or queues a ShowResultTask on the UI thread.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import app.ads.queue.AdUnitResult;

import app.ads.queue.ResultState;

import app.ads.display.AdDisplayStrategyProvider;

import app.ads.display.AdResultListener;

import app.ads.display.BaseAdController;

import app.ads.api.NativeAdViews;

import app.adevent.AdEventJson;

import ads.event.AdShowEvent;

import ads.presenter.AppServiceBundle;

import tasks.ShowResultTask;

import com.ixtenix.inventory.api.core.AdUnits;

import core.AsyncRunner;

import format.AdFormat;

import show.ShowTask;

import ads6.AdEventListener;

import java.util.Map;

//Implementation of an adapter for handling interstitial ads
public final class InterstitialAdapterImpl extends BaseAdController implements InterstitialCallbacks {

    public final AdUnits adUnits;

    public InterstitialAdapterImpl(AdDisplayStrategyProvider adDisplayStrategyProvider, AdResultListener resultListener, AsyncRunner asyncRunner, AppServiceBundle appServices, AdEventJson adEventJson, AdUnits adUnits) {
        super(adDisplayStrategyProvider, resultListener, asyncRunner, appServices, adEventJson);
        this.adUnits = adUnits;
    }

    @Override
    public void discard() {
        final AdUnitResult adUnitResult = retrieveAd(false);
        // With no result there is nothing to expire or report.
        if (adUnitResult == null) {
            return;
        }
        // A READY result is left alone; only results in other states are marked EXPIRED and sent
        // to the result listener.
        if (adUnitResult.state == ResultState.READY) {
            return;
        }
        adUnitResult.state = ResultState.EXPIRED;
        resultListener.onResult(adUnitResult);
        ((InterstitialAdapter) adUnitResult.adapter).discard();
        // The listener is dropped after discard, so later events no longer reach the caller.
        listener = null;
    }

    @Override
    public boolean isReady() {
        final AdUnitResult adUnitResult = retrieveAd(false);
        if (adUnitResult == null) {
            return false;
        }
        // For AbstractInterstitialAdapter subclasses, this is the adapter's loadedSent flag.
        return ((InterstitialAdapter) adUnitResult.adapter).isReady2();
    }

    @Override
    public void show(Activity activity, AdEventListener listener, Map<String, View> adLabelViews) {
        AdUnits adUnits = this.adUnits;
        // The show is recorded and reported before the result lookup, so it is counted even when
        // no ad turns out to be available.
        AdFormat.Companion.onShow(adUnits);
        sdkContext.analyticsService.report(new AdShowEvent(adUnits));
        this.listener = listener;
        AdUnitResult adUnitResult = retrieveAd(true);
        AsyncRunner asyncRunner = this.scheduler;
        if (adUnitResult == null) {
            // With no result, nothing is shown, and reportNotReady runs on the UI thread instead.
            asyncRunner.runOnUi(this::reportNotReady);
        } else if (adLabelViews != null && !adLabelViews.isEmpty()) {
            InterstitialAdapter adapter = (InterstitialAdapter) adUnitResult.adapter;
            NativeAdViews nativeAdViews = new NativeAdViews(adLabelViews);
            dispatchResult(adUnitResult, new ShowTask(this, adapter, activity, nativeAdViews, 1), ResultState.DISPLAYED);
        } else {
            // Null or empty label views fall through to a ShowResultTask for this result, queued
            // on the UI thread.
            asyncRunner.runOnUi(new ShowResultTask(7, this, adUnitResult));
        }
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }
}
