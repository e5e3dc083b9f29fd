/*
 * Hands out the ads service from the app-wide services singleton as a LifecycleProvider.
 */
package dranenia;

import app.bootstrap.AppServices;
import app.factory.LifecycleProvider;
import dagger.internal.Preconditions;
import inject.Provider;

public final class AgentProvider implements Provider<LifecycleProvider> {

    /**
     * A lazily created shared instance: the JVM builds it when this holder class is first used.
     */
    public static final class SingletonHolder {
        public static final AgentProvider INSTANCE = new AgentProvider();
    }

    @Override
    public LifecycleProvider get() {
        LifecycleProvider adsService = AppServices.Companion.getInstance().getAdsService();
        // If the services return null, this throws NullPointerException instead of passing null
        // into the graph.
        Preconditions.checkNotNullFromProvides(adsService);
        return adsService;
    }
}
