package dranenia;

import zenvario.ZenvaRio2;
import zenvario.FelisZenvaRio;
import inject.Provider;

/**
 * Always returns the FelisZenvaRio singleton; nothing here depends on the activity or the
 * call.
 */
public final class TrackingProvider implements Provider<ZenvaRio2> {

    public static final class SingletonHolder {
        public static final TrackingProvider INSTANCE = new TrackingProvider();
    }

    @Override
    public ZenvaRio2 get() {
        return FelisZenvaRio.INSTANCE;
    }

}
