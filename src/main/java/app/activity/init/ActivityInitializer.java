/*
 * Supplies lazily built activity objects through invoke(), with kind choosing which one. Kind 0
 * builds the navigation for the activity from app-wide services. Any other kind looks for a single
 * large-screen view implementation, loads it with the activity, and returns it. When there is none
 * it returns null, and when there are several it fails.
 */
package app.activity.init;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.bootstrap.AppServices;
import app.info.ExtendedEnvironmentInfo;

import dagger.Lazy;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.ServiceConfigurationError;

import largescreen.LargeScreenView;

import navigation.DestinationUrlResolver;
import navigation.NavigationImpl;
import navigation.NavigationState;

import screenshot.SurfaceViewBackground;
import screenshot.SurfaceViewCapturer;

public final class ActivityInitializer implements Function0<Object> {
    public final int kind;
    public final FragmentActivity activity;

    public ActivityInitializer(FragmentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return createNavigation(this.activity);
            default:
                FragmentActivity activity = this.activity;
                Iterator<LargeScreenView> iterator;
                try {
                    // The source array is empty, so the loop below never runs and this branch
                    // returns null. A failure while obtaining the iterator is rethrown as
                    // ServiceConfigurationError.
                    iterator = Arrays.asList(new LargeScreenView[0]).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                ArrayList<LargeScreenView> loaders = new ArrayList<>();
                while (iterator.hasNext()) {
                    LargeScreenView loader = iterator.next();
                    loader.load(activity);
                    loaders.add(loader);
                }
                // More than one loaded implementation is rejected with IllegalStateException. With
                // exactly one, that view is returned after load(activity) has run.
                if (loaders.size() > 1) {
                    throw new IllegalStateException("Multiple implementations available when expecting only one for: '" + LargeScreenView.class.getName() + '\'');
                }
                return loaders.isEmpty() ? null : loaders.get(0);
        }
    }

    private static NavigationImpl createNavigation(FragmentActivity activity) {
        // Throws at once if the activity is null, before any service is read.
        Intrinsics.checkNotNullParameter(activity, "$activity");
        AppServices appServices = AppServices.getInstance();
        Context context = activity.getApplicationContext();
        DestinationUrlResolver uriResolver = new DestinationUrlResolver(context);
        NavigationState navigationState = new NavigationState();
        ExtendedEnvironmentInfo networkService = appServices.getNetworkService();
        CoroutineDispatcher mainDispatcher = appServices.getMainScope();
        // Both dispatchers are checked here, so a null value fails while navigation is built
        // and not later inside the capturer.
        Objects.requireNonNull(mainDispatcher);
        CoroutineDispatcher dispatchers = appServices.getDispatchers();
        Objects.requireNonNull(dispatchers);
        // The main scope reaches the capture manager and the navigation through providers, read
        // when first used.
        Provider<CoroutineScope> mainScope = appServices::getEventBus;
        SurfaceViewBackground screenCaptureManager;
        // Screen capture is built only on API level 24 or higher and only when the boolean
        // resource is true. In every other case null is passed to the navigation.
        if (Build.VERSION.SDK_INT >= 24 && context.getResources()
                .getBoolean(com.ixtenix.mytalkingtomfriends2.aligames.R.bool.felis_navigation_enable_screen_capture)) {
            SurfaceViewCapturer capturer = new SurfaceViewCapturer(networkService, mainDispatcher, dispatchers);
            screenCaptureManager = new SurfaceViewBackground(capturer, mainScope);
        } else {
            screenCaptureManager = null;
        }
        // Both this Lazy and the Provider above are method references, so each get() calls
        // getEventBus again. Nothing is cached here.
        Lazy<CoroutineScope> mainImmediateScope = appServices::getEventBus;
        return new NavigationImpl(activity, uriResolver, navigationState, screenCaptureManager, mainImmediateScope);
    }
}
