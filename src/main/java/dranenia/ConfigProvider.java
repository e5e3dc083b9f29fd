/*
 * Supplies the AppStateReporter that ComponentLocator returns from getAppStateMetadataTracker.
 * Callers use the one shared ConfigProvider instance held in SingletonHolder.
 */
package dranenia;

import app.felis.di.ComponentLocator;
import app.service.factory.AppStateReporter;
import inject.Provider;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Provider<AppStateReporter> {

    public static final class SingletonHolder {

        public static final ConfigProvider INSTANCE = new ConfigProvider();
    }

    @Override
    public AppStateReporter get() {
        EventDefaults.Companion.getClass();

        AppStateReporter appStateTracker = ComponentLocator.getAppStateMetadataTracker();
        // A null tracker throws NullPointerException rather than being handed to the injected
        // class.
        Preconditions.checkNotNullFromProvides(appStateTracker);
        return appStateTracker;
    }
}
