package app.info;

import inject.Provider;

/**
 * Holds no state, so one shared INSTANCE serves all callers, yet each get() still returns a new
 * PreferencesMigration.
 */
public final class ConfigHolderProvider implements Provider<PreferencesMigration> {

    public static final class Holder {

        public static final ConfigHolderProvider INSTANCE = new ConfigHolderProvider();
    }

    @Override
    public Object get() {
        return new PreferencesMigration();
    }
}
