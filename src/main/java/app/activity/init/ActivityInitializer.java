package app.activity.init;

import android.content.Context;
import android.os.Build;

import androidx.activity.i_2;
import androidx.fragment.app.p_2;

import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;
import app.info.ExtendedEnvironmentInfo;

import collections.CollectionUtils;

import events.EventDispatcher;
import events.EventRouter;

import component.Component;

import functions.Function0;

import inject.Providers;

import intrinsics.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.d_2;

import largescreen.LargeScreenView;

import logging.MiscUtils;

import navigation.DestinationUrlResolver;
import navigation.NavigationImpl;
import navigation.NavigationState;

import provision.ProviderHandle;

import screenshot.ScreenCaptureManager;
import screenshot.SurfaceViewCapturer;

/**
 * Lazy value for an activity: kind 0 builds the navigation, and any other kind looks up at most
 * one large-screen view.
 */
public final class ActivityInitializer implements Function0 {
    public final int kind;
    public final p_2 activity;

    public ActivityInitializer(p_2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return createNavigation(this.activity);
            default:
                p_2 activity = this.activity;
                Iterator iterator;
                try {
                    // The array is empty, so the loop below never runs and the result is null.
                    iterator = Arrays.asList(new LargeScreenView[0]).iterator();
                } catch (Throwable e) {
                    // Any failure creating the iterator is rethrown as ServiceConfigurationError,
                    // keeping the original as its cause.
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                ArrayList loaders = i_2.h(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    Component loader = (Component) iterator.next();
                    loader.load(activity);
                    loaders.add(loader);
                }
                // At most one loader is allowed; two or more fail here rather than one being
                // picked.
                if (loaders.size() > 1) {
                    throw new IllegalStateException(androidx.lifecycle.e_2.h(LargeScreenView.class, new StringBuilder("Multiple implementations available when expecting only one for: '"), '\''));
                }
                // Yields null when no loader was found.
                return (LargeScreenView) CollectionUtils.firstOrNull(loaders);
        }
    }

    /**
     * Everything except the activity comes from the app-wide AppServices instance.
     */
    private static NavigationImpl createNavigation(p_2 activity) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        AppServices.Companion.getClass();
        AppServices appServices = AppServices.Companion.getInstance();
        EventDispatcher eventDispatcher = new EventDispatcher(appServices, 0);
        EventRouter eventRouter = new EventRouter(appServices);
        Context context = ((ApplicationComponent) appServices).context;
        DestinationUrlResolver uriResolver = new DestinationUrlResolver(context);
        NavigationState navigationState = new NavigationState();
        ExtendedEnvironmentInfo networkService = appServices.getNetworkService();
        d_2 ioScope = appServices.getIoScope();
        // Scope and dispatchers are checked here, so a null value fails while navigation is built
        // and not later inside the capturer.
        MiscUtils.checkReturnNotNull(ioScope);
        d_2 dispatchers = appServices.getDispatchers();
        MiscUtils.checkReturnNotNull(dispatchers);
        // The event dispatcher is wrapped in a handle and given to the capture manager as its main
        // scope.
        ProviderHandle mainScope = Providers.of(eventDispatcher);
        Intrinsics.checkNotNullParameter(mainScope, "mainScope");
        ScreenCaptureManager screenCaptureManager;
        // Capture needs API 24 or later and the resource flag set; otherwise NavigationImpl
        // receives a null capture manager and must work without one.
        if (Build.VERSION.SDK_INT >= 24 && context.getResources()
                .getBoolean(com.ixtenix.mytalkingtomfriends2.aligames.R.bool.felis_navigation_enable_screen_capture)) {
            SurfaceViewCapturer capturer = new SurfaceViewCapturer(networkService, ioScope, dispatchers);
            screenCaptureManager = new ScreenCaptureManager(capturer, mainScope);
        } else {
            screenCaptureManager = null;
        }
        ProviderHandle eventRouterProvider = Providers.of(eventRouter);
        return new NavigationImpl(activity, uriResolver, navigationState, screenCaptureManager, eventRouterProvider);
    }
}
