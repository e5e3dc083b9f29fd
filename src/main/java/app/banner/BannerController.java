/*
 * Runs one banner slot through show, timed refresh and hide. show attaches the container and
 * starts scheduleNextLoad. That method reads the current result from the display strategy, derives
 * its state from the RetryTimer's elapsed time against the adapter's refresh timeout and interval,
 * posts small Runnable tasks to the AsyncRunner and re-arms the timer. DisplayStateController
 * gates every step: applyDisplayState changes it for hide and pause, and lifecycle events feed the
 * same tasks. retryStep and maxRetrySteps carry a linear back-off between passes.
 */
package app.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import ads.lifecycle.AdObserverAction;
import ads.banner.AdjustableBannerAppContainer;
import ads.banner.BaseBannerContainer;
import ads6.AdEventListener;
import ads.format.AdFormat;
import ads.formatinfo.AdFormatInfo;
import ads.lifecycle.LifecycleObserver;
import ads5.AdStopPolicy;
import ads.presenter.AppServiceBundle;
import ads.timing.RetryTimer;
import app.ads.AdType;
import app.ads3.BaseAdAdapter;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.ads.display.AdStrategy;
import app.ads.display.BaseAdController;
import app.ads.display.DelegatingAdResultListener;
import app.ads.layout.AdContainer;
import app.ads.layout.AdVisibilityHelper;
import app.ads.layout.BannerViewHolder;
import app.ads.queue.AdUnitResult;
import app.ads.queue.ResultState;
import app.ads4.NavidadAdView;
import app.adevent.AdEventJson;
import app.flag.DisplayStateController;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import app.tasks.DelayedTask;
import core.AsyncRunner;
import rtb.adapter.RtbBidHandler;

public final class BannerController extends BaseAdController implements BannerListener {
    /**
     * 3000 ms; scheduleNextLoad retries after this whenever getDisplayStrategy returns null.
     */
    public static final long DEFAULT_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3L);
    public final AdUnits adUnits;
    /**
     * Adapter of the latest non-null result. BannerDisplayTask shows it, BannerRefreshTask may
     * redisplay it, and a HIDE reports its unit ID. It stays null until a first result arrives.
     */
    public BannerAdAdapter currentAdapter;
    public final BaseBannerContainer container;
    /**
     * Cap on retryStep, 3 by default. It is replaced by the policy's maxDelay when that is
     * positive and otherwise keeps its last value.
     */
    public long maxRetrySteps = 3L;
    public final RetryTimer timer;
    public final DisplayStateController visibility;
    /**
     * Multiplier on the policy's baseDelay for retries. It grows by one per retry up to
     * maxRetrySteps and returns to 1 on a fresh result or a resume.
     */
    public long retryStep = 1L;

    @Override
    public final AdResultListener getResultListener() {
        return this.resultListener;
    }

    @Override
    public final AdUnits getAdUnits() {
        return this.adUnits;
    }

    @Override
    public final void onAdClicked(BaseAdAdapter baseAdAdapter) {
        super.onAdClicked(baseAdAdapter);
        // For an adapter that isn't ready, BannerShowTask kind 0 re-derives timing through
        // scheduleNextLoad(true) while the banner is still displaying.
        if (!baseAdAdapter.isReady()) {
            this.scheduler.runOnDefault(new BannerShowTask(this, 0));
        }
    }

    @Override
    public final void onAdExpired() {
        // Shows the placeholder (View.VISIBLE is 0): the alternate view when useAlternateView is
        // set, else the default one. adHidden goes false.
        BannerViewHolder bannerViewHolder = this.container;
        bannerViewHolder.adHidden = false;
        AdContainer adContainer = bannerViewHolder.adContainer;
        if (adContainer != null) {
            if (adContainer.useAlternateView) {
                adContainer.alternateView.setVisibility(0);
            } else {
                adContainer.defaultView.setVisibility(0);
            }
        }
    }

    @Override
    public final void onAdReady() {
        BannerViewHolder bannerViewHolder = this.container;
        // Both placeholder views become View.GONE (8); refreshContainerVisibility later passes
        // adHidden on.
        bannerViewHolder.adHidden = true;
        AdContainer adContainer = bannerViewHolder.adContainer;
        if (adContainer != null) {
            adContainer.defaultView.setVisibility(8);
            adContainer.alternateView.setVisibility(8);
        }
    }

    /**
     * The listener is replaced and pending tasks are cancelled before the displaying check, so a
     * repeat call swaps the listener but attaches nothing. The bid handler's view must be a
     * ViewGroup. Loading starts only if SHOW leaves the state DISPLAYING; it goes through
     * BannerLoadTask kind 0, which calls scheduleNextLoad(false) on the default thread.
     */
    @Override
    public final void show(Activity activity, RtbBidHandler rtbBidHandler, AdEventListener adEventListener) {
        AdFormatInfo formatInfo = AdFormat.BANNER.info;
        AdUnits adUnits2 = this.adUnits;
        Objects.toString(adUnits2);
        this.listener = adEventListener;
        AsyncRunner asyncRunner = this.scheduler;
        asyncRunner.cancelAll();
        DisplayStateController displayStateController = this.visibility;
        if (displayStateController.isDisplaying()) {
            Objects.toString(adUnits2);
            return;
        }
        ViewGroup viewGroup = (ViewGroup) rtbBidHandler.view;
        this.container.attach(activity, viewGroup);
        if (displayStateController.setState(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            Objects.toString(adUnits2);
            return;
        }
        asyncRunner.runOnDefault(new BannerLoadTask(this, 0));
        Objects.toString(adUnits2);
    }

    @Override
    public final void refreshContainerVisibility() {
        BannerViewHolder bannerViewHolder = this.container;
        View view = bannerViewHolder.adView;
        // A detached ad view, or one without a ViewGroup parent, is left alone.
        if (view != null && view.getParent() != null && (bannerViewHolder.adView.getParent() instanceof ViewGroup)) {
            AdVisibilityHelper.setContainerVisibility((ViewGroup) bannerViewHolder.adView.getParent(), bannerViewHolder.adContainer, bannerViewHolder.adHidden);
        }
    }

    @Override
    public final void hide() {
        AdUnits adUnits2 = this.adUnits;
        Objects.toString(adUnits2);
        // BannerHideTask kind 0 calls applyDisplayState(HIDE) on the UI thread.
        this.scheduler.runOnUi(new BannerHideTask(this, 0));
        Objects.toString(adUnits2);
    }

    /**
     * Called with HIDE from hide and with PAUSE from a lifecycle stop; pending tasks are cancelled
     * first.
     */
    public final void applyDisplayState(ContainerDisplayStates containerDisplayStates) {
        AdUnits adUnits2 = this.adUnits;
        Objects.toString(adUnits2);
        AsyncRunner asyncRunner = this.scheduler;
        asyncRunner.cancelAll();
        DisplayStateController displayStateController = this.visibility;
        BannerViewHolder bannerViewHolder = this.container;
        if (bannerViewHolder instanceof AdjustableBannerAppContainer) {
            Objects.toString(adUnits2);
            if (!displayStateController.isDisplaying()) {
                Objects.toString(adUnits2);
            } else {
                AdStrategy adStrategy = getDisplayStrategy();
                if (adStrategy != null) {
                    AdUnitResult adUnitResult = adStrategy.buildResult();
                    if (adUnitResult == null) {
                        Objects.toString(adUnits2);
                    } else if (adUnitResult.adapter.isReady()) {
                        Objects.toString(adUnits2);
                    } else {
                        Objects.toString(adUnits2);
                        // An adjustable container still displaying a result whose adapter isn't
                        // ready gets its timer re-seeded. The offset becomes 97.5% of the refresh
                        // interval, truncated (30000 ms gives 29250), and the start time becomes
                        // now. scheduleNextLoad(true) then re-derives the state from
                        // elapsedMillis.
                        long refreshInterval = (long) (((BannerAdAdapter) ((NavidadAdView) adUnitResult).adapter).getRefreshInterval() * 0.975);
                        RetryTimer retryTimer = this.timer;
                        synchronized (retryTimer) {
                            retryTimer.cancelTask();
                            retryTimer.elapsedOffset = refreshInterval;
                            retryTimer.startTime = System.currentTimeMillis();
                        }
                        scheduleNextLoad(true);
                    }
                }
            }
        }
        displayStateController.setState(containerDisplayStates);
        bannerViewHolder.onDisplayStateChanged(this.sdkContext, adUnits2);
        ContainerDisplayStates hideState = ContainerDisplayStates.HIDE;
        // HIDE also clears the container, after the container has heard of the new state.
        if (containerDisplayStates == hideState) {
            bannerViewHolder.clear();
        }
        // The timer's task is cancelled on the default thread, queued after the state change.
        asyncRunner.runOnDefault(this.timer::cancelTask);
        Objects.toString(adUnits2);
        AdType type = adUnits2.getType();
        AdStopPolicy.checker.getClass();
        AdStopPolicy.Checker.isAdTypeStopped(type);
        if (containerDisplayStates == hideState) {
            // On HIDE the listener, if set, hears visibility false for the current adapter's unit.
            // The listener is then dropped even when there is no adapter, so a later show must
            // supply one.
            AdAdapter adAdapter = this.currentAdapter;
            if (adAdapter != null) {
                AdEventListener adEventListener = this.listener;
                if (adEventListener != null) {
                    adEventListener.onVisibilityChanged(adUnits2, adAdapter.getAdUnitId(), false);
                }
            }
            this.listener = null;
        }
        Objects.toString(adUnits2);
    }

    /**
     * One refresh pass. The strategy must be a BannerRefreshPolicy or null, and the result
     * listener must be a BannerStateHandler. With z true and a result that isn't READY, the state
     * is first re-derived from elapsed time. The state's ordinal then picks what to display and
     * when the timer fires next.
     */
    public final void scheduleNextLoad(boolean z) {
        AdUnits adUnits2 = this.adUnits;
        Objects.toString(adUnits2);
        BannerRefreshPolicy bannerRefreshPolicy = (BannerRefreshPolicy) getDisplayStrategy();
        RetryTimer retryTimer = this.timer;
        if (bannerRefreshPolicy == null) {
            Objects.toString(adUnits2);
            // No strategy: wait the 3000 ms default; retryStep is untouched.
            retryTimer.schedule(DEFAULT_DELAY_MILLIS, true);
            return;
        }
        long j = bannerRefreshPolicy.maxDelay;
        if (j > 0L) {
            // maxDelay acts here as a cap on retryStep, not as a duration.
            this.maxRetrySteps = j;
        }
        DelegatingAdResultListener bannerStateHandler = (BannerStateHandler) this.resultListener;
        AdUnitResult navidadAdView = (NavidadAdView) bannerRefreshPolicy.buildResult();
        long j3 = bannerRefreshPolicy.baseDelay;
        if (navidadAdView == null) {
            Objects.toString(adUnits2);
            bannerStateHandler.onResult(null);
            // The handler gets null and the retry waits baseDelay × retryStep. With baseDelay 5000
            // and a cap of 3, successive empty passes wait 5000, 10000, 15000, then 15000 again.
            retryTimer.schedule(j3 * this.retryStep, false);
            // Back off linearly, up to maxRetrySteps times the base delay.
            long j4 = this.retryStep;
            if (j4 < this.maxRetrySteps) {
                this.retryStep = j4 + 1L;
            }
            return;
        }
        AdAdapter adAdapter = navidadAdView.adapter;
        this.currentAdapter = (BannerAdAdapter) adAdapter;
        ResultState resultState = navidadAdView.state;
        ResultState completed = ResultState.COMPLETED;
        ResultState ending = ResultState.ENDING;
        ResultState displayed = ResultState.DISPLAYED;
        if (z && resultState != ResultState.READY) {
            long c2 = retryTimer.elapsedMillis();
            navidadAdView.timestamp = c2;
            BannerAdAdapter bannerAdAdapter = (BannerAdAdapter) adAdapter;
            // With elapsed e, refresh timeout t and interval i: e < t gives DISPLAYED, else e < i
            // gives ENDING, else COMPLETED. For t 10000 and i 30000, e 4000 is DISPLAYED, 12000 is
            // ENDING and 35000 is COMPLETED. The timestamp keeps e.
            navidadAdView.state = c2 < bannerAdAdapter.getRefreshTimeout() ? displayed : c2 < bannerAdAdapter.getRefreshInterval() ? ending : completed;
            bannerStateHandler.onResult(navidadAdView);
            adAdapter.getClass();
        }
        int ordinal = navidadAdView.state.ordinal();
        AsyncRunner asyncRunner = this.scheduler;
        // Ordinal 0 starts a fresh display. Ordinal 1 calls displayAd with no adapter and waits
        // the rest of the timeout. Ordinal 2 runs DelayedTask(4) and waits the rest of the
        // interval. Ordinal 3 refreshes and backs off.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        Objects.toString(adUnits2);
                        if (z) {
                            // Repeats the pass once with z false, which can't recurse further.
                            scheduleNextLoad(false);
                        } else {
                            // BannerRefreshTask kind 0 redisplays on the UI thread, and the wait
                            // grows with retryStep as for an empty result.
                            asyncRunner.runOnUi(new BannerRefreshTask(this, 0));
                            Objects.toString(adUnits2);
                            retryTimer.schedule(j3 * this.retryStep, false);
                            long j5 = this.retryStep;
                            if (j5 < this.maxRetrySteps) {
                                this.retryStep = j5 + 1L;
                            }
                        }
                    }
                } else {
                    Objects.toString(adUnits2);
                    asyncRunner.runOnUi(new DelayedTask(4, this));
                    // An interval of 30000 with 12000 elapsed sets the timer for 18000 ms.
                    retryTimer.schedule(((BannerAdAdapter) adAdapter).getRefreshInterval() - retryTimer.elapsedMillis(), false);
                }
            } else {
                Objects.toString(adUnits2);
                asyncRunner.runOnUi(new BannerLoadTask(this, 1));
                // A timeout of 10000 with 4000 elapsed sets the timer for 6000 ms.
                retryTimer.schedule(((BannerAdAdapter) adAdapter).getRefreshTimeout() - retryTimer.elapsedMillis(), false);
            }
        } else {
            Objects.toString(adUnits2);
            // A fresh result resets the back-off and the timestamp and takes its state from
            // elapsed 0: DISPLAYED if the timeout is positive, else ENDING if the interval is,
            // else COMPLETED. It is reported as retrieved, BannerDisplayTask kind 1 shows it on
            // the UI thread, and the timer gets the full timeout.
            this.retryStep = 1L;
            navidadAdView.timestamp = 0L;
            ResultState resultState2 = completed;
            BannerAdAdapter bannerAdAdapter2 = (BannerAdAdapter) adAdapter;
            if (0L < bannerAdAdapter2.getRefreshTimeout()) {
                resultState2 = displayed;
            } else if (0L < bannerAdAdapter2.getRefreshInterval()) {
                resultState2 = ending;
            }
            navidadAdView.state = resultState2;
            bannerStateHandler.onResult(navidadAdView);
            adAdapter.getClass();
            reportAdRetrieved(navidadAdView);
            asyncRunner.runOnUi(new BannerDisplayTask(this, 1));
            retryTimer.schedule(((BannerAdAdapter) adAdapter).getRefreshTimeout(), true);
        }
        Objects.toString(adUnits2);
    }

    @Override
    public final void onAdImpressed(BaseAdAdapter baseAdAdapter, boolean z) {
        super.onAdImpressed(baseAdAdapter, z);
        if (!baseAdAdapter.isReady()) {
            AdStrategy adStrategy = getDisplayStrategy();
            if (adStrategy == null) {
                return;
            }
            AdUnitResult adVar = adStrategy.buildResult();
            if (adVar == null) {
                return;
            }
            AdAdapter adAdapter = (BannerAdAdapter) adVar.adapter;
            // Only an impression from the strategy's current adapter (its unit ID equals
            // adProviderId) that is an RtbDataConsumerAdapter re-arms the timer to the rest of the
            // refresh timeout. Other impressions, and a missing strategy or result, change
            // nothing.
            if (adAdapter.getAdUnitId().equals(baseAdAdapter.adProviderId) && (adAdapter instanceof RtbDataConsumerAdapter)) {
                long refreshTimeout = ((BannerAdAdapter) ((NavidadAdView) adVar).adapter).getRefreshTimeout();
                RetryTimer retryTimer = this.timer;
                retryTimer.schedule(refreshTimeout - retryTimer.elapsedMillis(), false);
            }
        }
    }

    @Override
    public final void onAdapterLoaded(AdAdapter adAdapter, String str) {
        super.onAdapterLoaded(adAdapter, str);
        BaseAdAdapter baseAdAdapter = (BaseAdAdapter) adAdapter;
        // Same re-evaluation as onAdClicked, for a loaded adapter that isn't ready.
        if (!baseAdAdapter.isReady()) {
            this.scheduler.runOnDefault(new BannerShowTask(this, 0));
        }
    }

    /** The display strategy of the unit's config (BaseAdController resolves it). */
    public final AdStrategy getDisplayStrategy() {
        return resolveDisplayStrategy();
    }

    /** Stops the refresh timer's thread; the banner refreshes no more. */
    @Override
    public final void release() {
        this.scheduler.cancelAll();
        this.timer.cancelTask();
        // A cancelled java.util.Timer rejects any later schedule with IllegalStateException.
        this.timer.timer.cancel();
    }

    /**
     * The app's lifecycle: a start queues a next-load while displaying, a resume restarts the
     * back-off and refreshes the banner when it displays again, a stop pauses it.
     */
    public final kotlin.Unit onLifecycleAction(AdObserverAction action) {
        if (action == AdObserverAction.CLIENT_LIFECYCLE_START) {
            this.scheduler.runOnDefault(new BannerHideTask(this, 1));
        } else if (action == AdObserverAction.ON_RESUME) {
            this.retryStep = 1L;
            if (this.visibility.setState(ContainerDisplayStates.RESUME) == ContainerDisplayStates.DISPLAYING) {
                this.scheduler.runOnDefault(new BannerRefreshTask(this, 1));
            }
        } else if (action == AdObserverAction.CLIENT_LIFECYCLE_STOP) {
            this.scheduler.runOnUi(new BannerShowTask(this, 1));
        }
        return kotlin.Unit.INSTANCE;
    }

    public BannerController(AdDisplayStrategyProvider adDisplayStrategyProvider, BannerStateHandler bannerStateHandler, AsyncRunner asyncRunner, BaseBannerContainer baseBannerContainer, AppServiceBundle sdkContext, AdEventJson adEventJson, AdUnits adUnits2, DisplayStateController displayStateController, LifecycleObserver lifecycleObserver) {
        super(adDisplayStrategyProvider, bannerStateHandler, asyncRunner, sdkContext, adEventJson);
        this.adUnits = adUnits2;
        this.container = baseBannerContainer;
        this.visibility = displayStateController;
        RetryTimer retryTimer = new RetryTimer();
        retryTimer.listener = this;
        // A shared counter numbers each controller's Timer, so its thread name is distinct.
        retryTimer.timer = new Timer("navidad-b-timer-" + RetryTimer.instanceCount.getAndIncrement());
        this.timer = retryTimer;
        // Registered last, once every final field is set, so lifecycle events reach a complete
        // controller.
        lifecycleObserver.observe(action -> onLifecycleAction(action));
    }
}
