/*
 * Dagger factory that builds nothing itself. It returns the app-state tracker held by
 * ComponentLocator after first passing it to MiscUtils.checkProvidesNotNull.
 */
package ads.registry;

import app.felis.di.ComponentLocator;
import app.service.factory.AppStateReporter;
import dagger.internal.Factory;
import logging.MiscUtils;

public final class ConfigStoreFactory implements Factory<AppStateReporter> {

    @Override
    public final AppStateReporter get() {
        AppStateReporter appStateMetadataTracker = ComponentLocator.getAppStateMetadataTracker();
        MiscUtils.checkProvidesNotNull(appStateMetadataTracker);
        return appStateMetadataTracker;
    }
}
