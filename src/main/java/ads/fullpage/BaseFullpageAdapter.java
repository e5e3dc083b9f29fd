package ads.fullpage;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;

import ads.presenter.AppServiceBundle;

import app.ads3.AdEventListener;
import app.ads3.BaseAdAdapter;
import app.ads3.IbaStatus;

import app.ads.bidding.AdEventReporter;

import core.AsyncRunner;

import java.util.List;

/**
 * Fullpage adapter base that fixes the two-argument load flow and reports a fixed-shape AdInfo;
 * subclasses supply only the one-argument load.
 */
public abstract class BaseFullpageAdapter extends BaseAdAdapter implements FullpageAdAdapter {

    public BaseFullpageAdapter(String eventId, String adapterType, boolean supported, int priority, List requiredPermissions, AppServiceBundle eventBus, AsyncRunner mainExecutor, AdEventReporter adInfoProvider, double configVersion) {
        super(eventId, adapterType, supported, priority, requiredPermissions, eventBus, mainExecutor, adInfoProvider, configVersion);
    }

    public abstract void loadAd(Activity activity);

    /** The show step: show(activity, listener) runs it for the loaded ad. */
    public abstract void doShow(Activity activity);

    /** The load step, as BaseAdAdapter.start runs it when a selection loads the adapter. */
    @Override
    public void showAd(Activity activity) {
        loadAd(activity);
    }

    @Override
    public final void loadAd(Activity activity, AdEventListener eventListener) {
        // Pending tasks are cancelled before the new listener is stored, so work queued by an
        // earlier load cannot report to it.
        this.taskExecutor.cancelAll();

        this.adapterState.currentAd = eventListener;
        loadAd(activity);
    }

    /**
     * Shows the loaded ad: pending tasks are cancelled and the listener stored, as for the load,
     * then the subclass's show step runs.
     */
    @Override
    public void show(Activity activity, AdEventListener eventListener) {
        this.taskExecutor.cancelAll();
        this.adapterState.currentAd = eventListener;
        doShow(activity);
    }

    @Override
    public request.AdRequest getAdInfo() {
        IbaStatus iba = IbaStatus.IBA_NOT_SET;
        AdUnits rawAdUnits = this.adUnits;
        // Falls back to DefaultAdUnits.defaultUnits when no ad units are set.
        String resolvedUnits = (rawAdUnits != null ? rawAdUnits : DefaultAdUnits.defaultUnits).getId();

        ads.info.AdInfo adInfo = new ads.info.AdInfo();
        // Both sizes are reported as -1; the info always says one attempt, priority 0, not cached
        // and not expired.
        adInfo.width = -1;
        adInfo.height = -1;
        adInfo.networkName = this.adNetworkName;
        adInfo.iba = iba;
        adInfo.priority = 0;
        adInfo.attempts = 1;
        adInfo.cached = false;
        adInfo.expired = false;
        adInfo.adUnitId = resolvedUnits;
        adInfo.serviceBundle = this.serviceBundle;
        return adInfo;
    }
}
