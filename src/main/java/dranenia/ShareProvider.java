package dranenia;

import androidx.fragment.app.FragmentActivity;
import app.analytics3.AnalyticsTracker;
import app.bootstrap.AppServices;
import appscope.ApplicationScope;
import dagger.internal.Preconditions;
import com.ixtenix.felis.share.Share;
import com.ixtenix.felis.share.ShareImpl;
import inject.ContextHolder;
import inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import screenshot2.ScreenshotProcessor;

public final class ShareProvider implements Provider<Share> {

    public final ContextHolder activityProvider;

    public ShareProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * Static so a ShareImpl can be built for any activity without a provider instance; everything
     * except the activity comes from AppServices.
     */
    public static ShareImpl createShare(FragmentActivity fragmentActivity) {
        AppServices services = AppServices.Companion.getInstance();
        ApplicationScope scope = services.getApplicationScope();
        CoroutineDispatcher ioDispatcher = services.provideIoDispatcher();
        Preconditions.checkNotNullFromComponent(ioDispatcher);
        CoroutineDispatcher dispatcher = services.provideDispatcher();
        Preconditions.checkNotNullFromComponent(dispatcher);
        AnalyticsTracker analytics = services.getAnalytics();
        Preconditions.checkNotNullFromComponent(analytics);
        // A second provideDispatcher lookup, used only for the screenshot processor; ShareImpl
        // takes the IO dispatcher first and the other after it.
        CoroutineDispatcher screenshotDispatcher = services.provideDispatcher();
        Preconditions.checkNotNullFromComponent(screenshotDispatcher);
        ScreenshotProcessor screenshotProcessor = new ScreenshotProcessor(fragmentActivity, screenshotDispatcher);
        return new ShareImpl(fragmentActivity, scope, ioDispatcher, dispatcher, analytics, screenshotProcessor);
    }

    @Override
    public Share get() {
        return createShare((FragmentActivity) activityProvider.instance);
    }
}
