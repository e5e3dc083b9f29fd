/*
 * Builds a new InterstitialAdFactory from the held activity and engine binding on each get call.
 * This class caches nothing, so any reuse depends on the wrapper it is given to.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import app.ads.interstitial.InterstitialAdFactory;
import com.ixtenix.engine.EngineBinding;
import inject.ContextHolder;
import inject.Provider;

public final class AdsBindingProvider implements Provider<InterstitialAdFactory> {

    public final ContextHolder activityProvider;
    public final ContextHolder engineBindingProvider;

    public AdsBindingProvider(
            ContextHolder activityProvider,
            ContextHolder engineBindingProvider
    ) {
        this.activityProvider = activityProvider;
        this.engineBindingProvider = engineBindingProvider;
    }

    @Override
    public Object get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        // Both values are read from their holders when get runs, not when the provider is
        // constructed.
        EngineBinding engineBinding = (EngineBinding) engineBindingProvider.instance;

        EventDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        // A null activity or engine binding throws NullPointerException before the factory is
        // built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineBinding, "engineBinding");

        return new InterstitialAdFactory(activity, engineBinding);
    }
}
