/*
 * Builds a FelisLoadingScreenBinding on each call from seven collaborators. The engine binding and
 * context come from holders. The messenger, loading screen, user support view and activity
 * lifecycle scope come from injected providers, and the app state reporter comes from
 * ComponentLocator. Every source is queried again on each get, so nothing is cached in this
 * factory.
 */
package dranenia;

import android.content.Context;

import app.engine.EngineMessenger;
import app.felis.di.ComponentLocator;
import app.service.factory.AppStateReporter;
import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.loadingscreen.LoadingScreen;
import kotlinx.coroutines.CoroutineScope;
import inject.ContextHolder;
import inject.Provider;
import inject.Provider2;
import loadingscreen.FelisLoadingScreenBinding;
import usersupport.ui.UserSupportView;

public final class EngineFactory implements Provider<FelisLoadingScreenBinding> {

    /**
     * The holder's instance is used as the EngineBinding and must be of that type.
     */
    public final ContextHolder engineBindingProvider;
    public final Provider2 messengerProvider;
    /**
     * The holder's instance is used as the Android Context passed to the binding.
     */
    public final ContextHolder contextProvider;
    public final LoadingScreenProvider screenProvider;
    /**
     * Supplies the user support view; the performance tracker itself is the graph's app state
     * reporter, read in get().
     */
    public final UserSupportViewProvider userSupportViewProvider;
    /**
     * Supplies the activity lifecycle scope handed to the binding.
     */
    public final ActivityScopeProvider scopeProvider;

    public EngineFactory(ContextHolder EngineBindingProvider,
                         Provider2 messengerProvider,
                         ContextHolder contextProvider,
                         LoadingScreenProvider screenProvider,
                         UserSupportViewProvider userSupportViewProvider,
                         ActivityScopeProvider scopeProvider) {
        this.engineBindingProvider = EngineBindingProvider;
        this.messengerProvider = messengerProvider;
        this.contextProvider = contextProvider;
        this.screenProvider = screenProvider;
        this.userSupportViewProvider = userSupportViewProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public FelisLoadingScreenBinding get() {
        // Both holder reads are unchecked casts. A wrong object type throws ClassCastException
        // here, before any provider is queried.
        EngineBinding engineBinding = (EngineBinding) engineBindingProvider.instance;
        EngineMessenger engineMessenger = (EngineMessenger) messengerProvider.get();
        Context context = (Context) contextProvider.instance;
        // The screen provider's result is cast to LoadingScreen, so it must return that type.
        LoadingScreen screen = (LoadingScreen) screenProvider.get();
        UserSupportView userSupportView = (UserSupportView) userSupportViewProvider.get();
        // Read from ComponentLocator rather than from a constructor field, so it is looked up
        // again on each call.
        AppStateReporter performanceTracker = ComponentLocator.getAppStateMetadataTracker();
        CoroutineScope scope = scopeProvider.get();
        return new FelisLoadingScreenBinding(
                engineBinding,
                engineMessenger,
                context,
                screen,
                userSupportView,
                performanceTracker,
                scope
        );
    }
}
