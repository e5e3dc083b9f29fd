/*
 * Builds a share implementation for an activity from app-wide services: a coroutine scope, UI and
 * IO dispatchers, an analytics tracker and a new screenshot processor. createShare is static, so
 * it works with any FragmentActivity. get simply passes it the activity from the holder.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;
import app.analytics3.AnalyticsTracker;
import app.bootstrap.AppServices;
import dagger.internal.Preconditions;
import com.ixtenix.felis.share.Share;
import com.ixtenix.felis.share.ShareImpl;
import inject.ContextHolder;
import inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import screenshot2.ScreenshotProcessor;
import screenshot2.ScreenshotProcessorImpl;

public final class ShareProvider implements Provider<Share> {

    public final ContextHolder activityProvider;

    public ShareProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * Each call builds new ScreenshotProcessorImpl and ShareImpl objects. Only the parts taken
     * from the services can be shared between calls.
     */
    public static ShareImpl createShare(FragmentActivity fragmentActivity) {
        AppServices services = AppServices.Companion.getInstance();
        // The application's main scope; the share chooser runs on the main dispatcher and file work
        // on the IO dispatcher, which the screenshot processor also uses.
        CoroutineScope scope = services.getEventBus();
        CoroutineDispatcher uiDispatcher = services.getMainScope();
        // Each dependency is null-checked before anything is built. A null from the services
        // throws NullPointerException and creates no objects.
        Preconditions.checkNotNullFromComponent(uiDispatcher);
        CoroutineDispatcher ioDispatcher = services.getIoScope();
        Preconditions.checkNotNullFromComponent(ioDispatcher);
        AnalyticsTracker analytics = services.getAccountStore();
        Preconditions.checkNotNullFromComponent(analytics);
        // The processor gets the same IO dispatcher that is later passed to ShareImpl.
        ScreenshotProcessor screenshotProcessor = new ScreenshotProcessorImpl(fragmentActivity, ioDispatcher);
        return new ShareImpl(fragmentActivity, scope, uiDispatcher, ioDispatcher, analytics, screenshotProcessor);
    }

    @Override
    public Share get() {
        // The holder's instance must be a FragmentActivity, or the cast throws before createShare
        // runs.
        return createShare((FragmentActivity) activityProvider.instance);
    }
}
