package configcontrol;

import app.util4.PreferenceMigration;

/**
 * Stateless, so InstanceHolder.INSTANCE can be shared. Each get() returns a new ConfigMigration.
 */
public final class ConfigMigrationFactory implements dagger.internal.Factory<PreferenceMigration> {

    @Override
    public PreferenceMigration get() {
        return new ConfigMigration();
    }

    public static final class InstanceHolder {
        public static final ConfigMigrationFactory INSTANCE = new ConfigMigrationFactory();
    }
}
