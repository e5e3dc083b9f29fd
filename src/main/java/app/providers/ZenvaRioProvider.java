package app.providers;

import zenvario.ZenvaRio2;
import zenvario.DefaultZenvaRio;

/**
 * Always returns the shared DefaultZenvaRio.INSTANCE. The holder creates this provider on
 * first access.
 */
public final class ZenvaRioProvider implements dagger.internal.Factory<ZenvaRio2> {
    public static final class InstanceHolder {
        public static final ZenvaRioProvider INSTANCE = new ZenvaRioProvider();
    }

    @Override
    public DefaultZenvaRio get() {
        return DefaultZenvaRio.INSTANCE;
    }
}
