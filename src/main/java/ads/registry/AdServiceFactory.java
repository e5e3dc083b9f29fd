package ads.registry;

import app.felis.di.ComponentLocator;
import app.info.EnvironmentInfo;

/** The app graph's environment info, looked up from ComponentLocator on every call. */
public final class AdServiceFactory implements dagger.internal.Factory<EnvironmentInfo> {
    @Override
    public EnvironmentInfo get() {
        return ComponentLocator.getCountryManager();
    }
}
