package app.info;

import app.util4.PreferenceMigration;

/**
 * Holds no state, so one shared INSTANCE serves all callers, yet each get() still returns a new
 * PreferencesMigration2.
 */
public final class ConfigHolderProvider implements dagger.internal.Factory<PreferenceMigration> {

    public static final class InstanceHolder {
        public static final ConfigHolderProvider INSTANCE = new ConfigHolderProvider();
    }

    @Override
    public PreferenceMigration get() {
        return new PreferencesMigration2();
    }
}
