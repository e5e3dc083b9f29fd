package app.usersupport;

import android.content.SharedPreferences;

import app.compat.SharedPreferencesProvider;
import app.util4.PreferenceMigration;

/**
 * The user support preferences' migration: the pending-message flag moves from the legacy
 * preferences into the user support file. Stateless, so InstanceHolder.INSTANCE can be shared.
 */
public final class UserSupportMigrationFactory implements dagger.internal.Factory<PreferenceMigration> {

    @Override
    public PreferenceMigration get() {
        return (context, sharedPreferences, oldVersion) -> {
            if (sharedPreferences.contains("shouldShowPendingMessage")) return;
            SharedPreferences legacyPreferences = SharedPreferencesProvider.getLegacyPreferences(context);
            sharedPreferences.edit().putBoolean("shouldShowPendingMessage",
                    legacyPreferences.getBoolean("shouldShowUserSupportPendingMessage", false)).apply();
            legacyPreferences.edit().remove("shouldShowUserSupportPendingMessage").apply();
        };
    }

    public static final class InstanceHolder {
        public static final UserSupportMigrationFactory INSTANCE = new UserSupportMigrationFactory();
    }
}
