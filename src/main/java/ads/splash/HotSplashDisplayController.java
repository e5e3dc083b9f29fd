package ads.splash;

import android.app.Activity;

import ads.presenter.AppServiceBundle;
import ads6.AdEventListener;
import app.adevent.AdEventJson;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.ads.display.BaseAdController;
import app.ads.queue.AdUnitResult;
import app.ads.queue.ResultState;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;
import core.AsyncRunner;

/**
 * Display controller of one splash unit (DEFAULT_SPLASH or HOT_SPLASH): show takes the unit's
 * loaded result from its queue and shows its adapter, with this controller hearing the adapter's
 * display events.
 */
public final class HotSplashDisplayController extends BaseAdController implements SplashDisplayController {

    /** The splash unit served by this controller. */
    public final AdUnits adUnits;

    public HotSplashDisplayController(final AdDisplayStrategyProvider displayStrategyProvider,
            final AdResultListener resultListener,
            final AsyncRunner scheduler,
            final AppServiceBundle sdkContext,
            final AdEventJson metricsTracker,
            final AdUnits adUnits) {
        super(displayStrategyProvider, resultListener, scheduler, sdkContext, metricsTracker);
        this.adUnits = adUnits;
    }

    /**
     * With no loaded result, retrieveAd reports the unit as not ready (or expired) to the listener.
     */
    @Override
    public void show(final Activity activity, final AdEventListener listener) {
        scheduler.runOnDefault(() -> {
            this.listener = listener;
            final AdUnitResult result = retrieveAd(true);
            if (result != null) {
                dispatchResult(result, () -> ((FullpageAdAdapter) result.adapter).show(activity, this),
                        ResultState.DISPLAYED);
            }
        });
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }
}
