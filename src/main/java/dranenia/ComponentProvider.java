/*
 * Looks up the application component and returns its tracker. It fails fast if the component is
 * unset or the tracker is null.
 */
package dranenia;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import app.felis.di.ComponentLocator;
import app.service.factory.AppStateMetadataTracker;
import dagger.internal.Preconditions;
import inject.Provider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies the AppStateMetadataTracker from the application component's provider, whatever the class name
 * suggests.
 */
public final class ComponentProvider implements Provider<AppStateMetadataTracker> {

    /**
     * A lazily created shared instance, built by JVM class initialization on first use.
     */
    public static final class SingletonHolder {
        public static final ComponentProvider INSTANCE = new ComponentProvider();
    }

    @Override
    public AppStateMetadataTracker get() {
        AppServices services = ComponentLocator.component;
        if (services == null) {
            // This always throws UninitializedPropertyAccessException naming the component, so
            // throw null is unreachable.
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        // The cast assumes the ApplicationComponent implementation. Any other AppServices type
        // throws ClassCastException.
        AppStateMetadataTracker tracker = ((ApplicationComponent) services).appServiceProvider.get();
        // A null tracker throws NullPointerException.
        Preconditions.checkNotNullFromProvides(tracker);
        return tracker;
    }
}
