package presentation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import ads.lifecycle.AdObserverAction;
import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import ads6.AdEventListener;
import app.adevent.AdEventJson;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.ads.display.BaseAdController;
import app.ads.layout.BannerViewHolder;
import app.ads.queue.AdUnitResult;
import app.ads.queue.ResultState;
import app.flag.DisplayStateController;
import core.AsyncRunner;
import rtb.adapter.RtbBidHandler;

/**
 * Shows one MREC unit (the TTFTV MREC, the dream bubble) in the container handed to show: it takes
 * the unit's best stored result, displays the adapter's view through its holder and marks the
 * result displayed; close hides it and marks it completed. Written from its factories
 * (MrecAdUnitFactory, IxbeVanAdFactory), its subclass IxbeVanAdView and its sibling
 * BannerController.
 */
public class MrecAdUnit extends BaseAdController implements Presenter {
    public final BannerViewHolder<?> holder;
    public final DisplayStateController displayStateController;
    public final AdUnits adUnit;
    public AdUnitResult currentResult;

    public MrecAdUnit(AdDisplayStrategyProvider displayStrategyProvider, AdResultListener resultListener, AsyncRunner asyncRunner,
            AppServiceBundle services, AdEventJson adEventJson, BannerViewHolder<?> holder,
            DisplayStateController displayStateController, AdUnits adUnit, LifecycleObserver lifecycleObserver) {
        super(displayStrategyProvider, resultListener, asyncRunner, services, adEventJson);
        this.holder = holder;
        this.displayStateController = displayStateController;
        this.adUnit = adUnit;
        lifecycleObserver.observe(action -> {
            // A stop pauses the unit; a resume shows it again if it was displaying.
            if (action == AdObserverAction.CLIENT_LIFECYCLE_STOP) {
                displayStateController.setState(ContainerDisplayStates.PAUSE);
            } else if (action == AdObserverAction.ON_RESUME
                    && displayStateController.setState(ContainerDisplayStates.RESUME) == ContainerDisplayStates.DISPLAYING) {
                scheduler.runOnDefault(this::refresh);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public final AdUnits getAdUnits() {
        return adUnit;
    }

    @Override
    public void show(Activity activity, RtbBidHandler handler, AdEventListener listener) {
        this.listener = listener;
        scheduler.cancelAll();
        if (displayStateController.isDisplaying()) {
            return;
        }
        holder.attach(activity, (ViewGroup) handler.view);
        if (displayStateController.setState(ContainerDisplayStates.SHOW) == ContainerDisplayStates.DISPLAYING) {
            scheduler.runOnDefault(this::refresh);
        }
    }

    /** Displays the unit's best stored result, if it still displays. */
    public final void refresh() {
        if (!displayStateController.isDisplaying()) {
            return;
        }
        AdUnitResult result = retrieveAd(true);
        if (result == null) {
            return;
        }
        currentResult = result;
        AdAdapter adapter = result.adapter;
        dispatchResult(result, () -> {
            if (displayStateController.isDisplaying()) {
                holder.displayAd(adapter, sdkContext, adUnit, this);
                setVisible(true);
            }
        }, ResultState.DISPLAYED);
    }

    /** Shows or hides the shown ad's views without giving up the slot. */
    public final void setVisible(boolean visible) {
        if (holder.adContainer != null) {
            holder.adContainer.layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void close() {
        scheduler.cancelAll();
        displayStateController.setState(ContainerDisplayStates.HIDE);
        scheduler.runOnUi(holder::clear);
        AdUnitResult result = currentResult;
        currentResult = null;
        if (result != null) {
            result.state = ResultState.COMPLETED;
            getResultListener().onResult(result);
            if (listener != null) {
                listener.onVisibilityChanged(adUnit, result.adapter.getAdUnitId(), false);
            }
        }
        listener = null;
    }
}
