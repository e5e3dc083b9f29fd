/*
 * Builds the engine's billing binding on demand. The constructor only stores the three providers,
 * and get() resolves them. The scope, billing provider, zenvario instance and AppServices parts
 * are taken from static holders at the moment get() runs.
 */
package app.factory2;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import app.bootstrap.AppServices;
import app.engine.EngineMessenger;
import com.ixtenix.felis.billing.api.BillingProvider;
import dranenia.ActivityProvider;
import dranenia.LifecycleProvider;
import dranenia.ScopeWithDispatcherProvider;
import inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import zenvario.DefaultZenvaRio;

/**
 * The engine's billing binding for the activity: its lifecycle and engine messenger, the app's
 * billing, analytics and JSON serializer, the messenger's single-thread scope.
 */
public final class ActivityDepsFactory implements Provider<EngineBillingBinding> {

    public final LifecycleProvider lifecycleProvider;

    public final ActivityProvider activityProvider;

    public final Provider<EngineMessenger> engineMessengerProvider;

    public ActivityDepsFactory(LifecycleProvider lifecycleProvider, ActivityProvider activityProvider, Provider<EngineMessenger> engineMessengerProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.activityProvider = activityProvider;
        this.engineMessengerProvider = engineMessengerProvider;
    }

    @Override
    public EngineBillingBinding get() {
        // Read on each call rather than held, so every binding gets the AppServices instance
        // current at get(). The account store, the main scope and the storage all come from it.
        AppServices services = AppServices.getInstance();
        // The provider results are cast here, so a wrongly wired provider fails with
        // ClassCastException when get() runs, not when the factory is built. Arguments go in the
        // order of EngineBillingBinding's constructor.
        return new EngineBillingBinding(
                (Lifecycle) lifecycleProvider.get(),
                (Activity) activityProvider.get(),
                (CoroutineScope) ScopeWithDispatcherProvider.SingletonHolder.INSTANCE.get(),
                BillingProvider.INSTANCE,
                (EngineMessenger) engineMessengerProvider.get(),
                services.getAccountStore(),
                DefaultZenvaRio.INSTANCE,
                services.getMainScope(),
                services.getStorage());
    }
}
