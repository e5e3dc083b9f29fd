package app.analytics3;


/**
 * get() returns a new instance on every call, even though the factory is shared.
 */
public final class ServiceFactory implements dagger.internal.Factory<AppsFlyerPreferenceMigration> {
    @Override // dagger.internal.Factory
    public AppsFlyerPreferenceMigration get() {
        return new AppsFlyerPreferenceMigration();
    }

    public static final class Holder {
        /**
         * This is the shared factory instance, since the factory holds no state.
         */
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
