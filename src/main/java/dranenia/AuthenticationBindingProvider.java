/*
 * Builds a new authentication binding on each call from four parts: the held activity, that
 * activity's lifecycle scope, the engine messenger and the shared authentication object. The
 * activity and messenger come from injected holders. Authentication comes from the
 * AuthenticationProvider singleton, so every binding uses the same object.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import app.engine.EngineMessenger;
import authentication.AuthenticationBindingImpl;
import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.felis.authentication.Authentication;
import inject.ContextHolder;
import inject.Provider;
import inject.Provider2;
import androidx.lifecycle.LifecycleOwnerKt;

public final class AuthenticationBindingProvider implements Provider<AuthenticationBinding> {

    public final ContextHolder activityProvider;
    /**
     * A raw provider whose result get casts to EngineMessenger.
     */
    public final Provider2 messengerProvider;

    public AuthenticationBindingProvider(ContextHolder activityProvider,
                                         Provider2 messengerProvider) {
        this.activityProvider = activityProvider;
        this.messengerProvider = messengerProvider;
    }

    @Override
    public AuthenticationBinding get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        EngineMessenger engineMessenger = (EngineMessenger) messengerProvider.get();
        Authentication authentication = AuthenticationProvider.SingletonHolder.INSTANCE.get();
        // The scope is tied to the activity lifecycle, so the binding's coroutines stop when the
        // activity is destroyed.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
        return new AuthenticationBindingImpl(activity, scope, engineMessenger, authentication);
    }
}
