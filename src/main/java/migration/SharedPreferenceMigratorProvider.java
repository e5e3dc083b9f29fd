/*
 * Each get returns the same SharedPreferenceMigrator.INSTANCE. InstanceHolder keeps one factory,
 * created when that holder class is first loaded.
 */
package migration;

import tortemex.SharedPreferenceMigrator;

/** Hands out the one SharedPreferenceMigrator. */
public final class SharedPreferenceMigratorProvider implements dagger.internal.Factory<SharedPreferenceMigrator> {
    public static final class InstanceHolder {
        public static final SharedPreferenceMigratorProvider instance = new SharedPreferenceMigratorProvider();
    }

    @Override
    public SharedPreferenceMigrator get() {
        return SharedPreferenceMigrator.INSTANCE;
    }
}
