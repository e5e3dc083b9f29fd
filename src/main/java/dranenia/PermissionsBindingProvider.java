/*
 * Builds a new PermissionsBinding on each get call from the held activity, the engine messenger
 * and the JSON serializer from AuthTokenProvider's shared instance. Its permission requester comes
 * from the factory of PermissionModule's component and is tied to the activity's lifecycle scope.
 * This class keeps no result, so any reuse comes from the Providers.singleton wrapper in
 * MainActivityComponent.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import app.engine.EngineMessenger;
import app.networking.JsonSerializer;
import app.permissions.PermissionModule;
import app.permissions2.PermissionCheckerProvider;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.felis.permissions.PermissionRequesterImpl;
import inject.ContextHolder;
import inject.Provider;
import inject.Provider2;
import androidx.lifecycle.LifecycleOwnerKt;
import permissions.PermissionsBindingImpl;

public final class PermissionsBindingProvider implements Provider<PermissionsBinding> {

    public final ContextHolder activityProvider;
    public final Provider2 engineMessengerProvider;

    public PermissionsBindingProvider(
            ContextHolder activityProvider,
            Provider2 engineMessengerProvider
    ) {
        this.activityProvider = activityProvider;
        this.engineMessengerProvider = engineMessengerProvider;
    }

    @Override
    public PermissionsBinding get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        EngineMessenger engineMessenger = (EngineMessenger) engineMessengerProvider.get();
        // Fetched through AuthTokenProvider.SingletonHolder instead of a constructor argument, so
        // each call reads the AppServices storage again.
        JsonSerializer jsonSerializer = (JsonSerializer) AuthTokenProvider.SingletonHolder.INSTANCE.get();

        ActivityHookDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineMessenger, "engineMessenger");
        // A null activity, messenger or serializer throws NullPointerException before any
        // requester is created.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonSerializer, "jsonParser");

        PermissionModule.Companion companion = PermissionModule.Companion;
        androidx.lifecycle.LifecycleCoroutineScope lifecycle = LifecycleOwnerKt.getLifecycleScope(activity);

        // The component returned by getComponent is cast to PermissionCheckerProvider. A component
        // of another type fails with ClassCastException before the factory is reached.
        companion.getClass();

        // A new requester is created on every call, bound to the activity's lifecycle scope from
        // LoadingViewUtils. The permission component itself is PermissionModule's shared lazy one.
        PermissionRequesterImpl permissionRequester = ((PermissionCheckerProvider) companion.getComponent()).getFactory().create(lifecycle);

        // The binding receives the requester and, separately, the same serializer, so both sides
        // work with one serializer instance per call.
        return new PermissionsBindingImpl(engineMessenger, permissionRequester, jsonSerializer);
    }
}
