/*
 * Base for banner adapters. It stores the refresh timeout and interval, converted from seconds,
 * that BannerController times its passes with, and it builds the ad view through the subclass's
 * createView. showAd delegates to loadAd, and the two counter getters expose one shared
 * AtomicInteger.
 */
package app.banner;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ads.presenter.AppServiceBundle;
import app.ads.DisplayMode;
import app.ads3.AdEventListener;
import app.ads3.BaseAdAdapter;
import app.ads.bidding.AdEventReporter;
import core.AsyncRunner;

public abstract class BaseBannerAd extends BaseAdAdapter implements BannerAdAdapter {
    /**
     * A single counter, starting at 0, backs both getLoadCounter and getShowCounter.
     */
    public final AtomicInteger loadAttempts;
    public final long refreshInterval;
    public final long refreshTimeout;

    @Override
    public DisplayMode getBannerLayout(Activity activity) {
        return DisplayMode.NORMAL;
    }

    @Override
    public DisplayMode getContainer(Activity activity) {
        return DisplayMode.NORMAL;
    }

    @Override
    public final long getRefreshInterval() {
        return this.refreshInterval;
    }

    @Override
    public final long getRefreshTimeout() {
        return this.refreshTimeout;
    }

    public abstract View createView();

    /** The load step start runs; banner adapters that load through loadAd override it. */
    public void loadAd(Activity activity) {
    }

    @Override
    public void showAd(Activity activity) {
        loadAd(activity);
    }

    /** The load attempts, as the external banner adapter counts them. */
    public final AtomicInteger getLoadCounter() {
        return this.loadAttempts;
    }

    /** The same count under the name the offline banner gives its shows. */
    public final AtomicInteger getShowCounter() {
        return this.loadAttempts;
    }

    @Override
    public final View getAdView(AdEventListener adDisplayListener) {
        // The adapter's pending tasks are cancelled and the listener is stored as the current ad
        // before the view is created, so createView runs with the listener already in place.
        this.taskExecutor.cancelAll();
        this.adapterState.currentAd = adDisplayListener;
        return createView();
    }

    public BaseBannerAd(String str, String str2, boolean z, int i, int i2, int i3, List list, AppServiceBundle sdkContext, AsyncRunner asyncRunner, AdEventReporter adEventReporter, double d) {
        super(str, str2, z, i, list, sdkContext, asyncRunner, adEventReporter, d);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.loadAttempts = new AtomicInteger(0);
        // i2 and i3 are seconds: 10 and 30 give a refresh timeout of 10000 ms and an interval of
        // 30000 ms. The test filter is switched off for every banner.
        this.refreshTimeout = timeUnit.toMillis((long) i2);
        this.refreshInterval = timeUnit.toMillis((long) i3);
        getTestFilter().setEnabled(false);
    }
}
