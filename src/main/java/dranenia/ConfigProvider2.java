/*
 * Hands out the app config from ComponentLocator and rejects null.
 */
package dranenia;

import app.felis.di.ComponentLocator;
import dagger.internal.Preconditions;
import com.ixtenix.felis.core.config.Config;
import inject.Provider;

public final class ConfigProvider2 implements Provider<Config> {

    public static final class SingletonHolder {
        public static final ConfigProvider2 INSTANCE = new ConfigProvider2();
    }

    @Override
    public Config get() {
        Config config = ComponentLocator.getConfig();
        // Throws NullPointerException if the locator returns null, so consumers never receive a
        // null config.
        Preconditions.checkNotNullFromProvides(config);
        return config;
    }

}
