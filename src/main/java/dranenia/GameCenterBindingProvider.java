/*
 * Builds a game center binding from five parts: the held activity, the engine messenger, the
 * shared authentication object, the activity's lifecycle scope and a games service object. The one
 * activity supplies both the scope and the registry key, so every part of a binding belongs to the
 * same activity.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import app.engine.EngineMessenger;
import app.gamecenter.GameCenterImpl;
import app.gameservices.GameServices;
import app.gameservices.GameServicesLoaderKt;
import app.gameservices.GameServicesRegistry;
import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.felis.authentication.Authentication;
import inject.ContextHolder;
import inject.Provider;
import inject.Provider2;
import androidx.lifecycle.LifecycleOwnerKt;

/**
 * Builds a new GameCenterImpl per call; the games service is looked up once per activity and
 * kept in GameServicesRegistry.
 */
public final class GameCenterBindingProvider implements Provider<GameCenterBinding> {

    public final ContextHolder activityProvider;
    /**
     * A raw provider whose result is cast to EngineMessenger.
     */
    public final Provider2 messengerProvider;

    public GameCenterBindingProvider(ContextHolder activityProvider,
                                     Provider2 messengerProvider) {
        this.activityProvider = activityProvider;
        this.messengerProvider = messengerProvider;
    }

    @Override
    public GameCenterBinding get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        EngineMessenger engineMessenger = (EngineMessenger) messengerProvider.get();
        // This is the same singleton the authentication binding uses, so both bindings work on one
        // authentication object.
        Authentication authentication = (Authentication) AuthenticationProvider.SingletonHolder.INSTANCE.get();
        // The scope is cancelled when this activity is destroyed.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
        // The lambda captures the activity and calls loadGameServices for it only when the
        // registry has to create the entry.
        GameServices gameServices = GameServicesRegistry.INSTANCE.getRegistry().getOrCreate(activity, () -> GameServicesLoaderKt.loadGameServices(activity));
        return new GameCenterImpl(activity, scope, engineMessenger, authentication, gameServices);
    }
}
