/*
 * Reads the application component from ComponentLocator and returns what its controllerFactory
 * provider yields. It fails if the component is unset or the result is null.
 */
package dranenia;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import app.felis.di.ComponentLocator;
import app.provider.CountryManager;
import dagger.internal.Preconditions;
import inject.Provider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies the CountryManager from the application component's provider.
 */
public final class DataProvider implements Provider<CountryManager> {

    public static final class SingletonHolder {
        public static final DataProvider INSTANCE = new DataProvider();
    }

    @Override
    public CountryManager get() {
        AppServices services = ComponentLocator.component;
        if (services == null) {
            // This always throws, so the throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        // Both casts assume concrete types: the component must be ApplicationComponent and
        // controllerFactory's result must be a CountryManager. Otherwise a ClassCastException is
        // thrown.
        CountryManager dataStore = (CountryManager) ((ApplicationComponent) services).controllerFactory.get();
        // A null result throws NullPointerException.
        Preconditions.checkNotNullFromProvides(dataStore);
        return dataStore;
    }
}
