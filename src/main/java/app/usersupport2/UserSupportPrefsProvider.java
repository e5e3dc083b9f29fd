/*
 * Opens the FelisUserSupport shared preferences in private mode (mode 0) and returns them. When
 * the new key is absent, it first migrates the pending-message flag from the legacy preferences.
 * UserSupportModule wraps this factory in DoubleCheck.provider, so through that wrapper the
 * migration check runs once per module instance.
 */
package app.usersupport2;

import android.content.Context;
import android.content.SharedPreferences;

import app.compat.SharedPreferencesProvider;

import app.usersupport.UserSupportMigrationFactory;

import java.util.Objects;

public final class UserSupportPrefsProvider implements dagger.internal.Factory<SharedPreferences> {
    public final UserSupportModule.ContextProvider contextProvider;

    public UserSupportPrefsProvider(UserSupportModule.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        Context context = (Context) this.contextProvider.get();
        // Obtains the user support migration dependency
        UserSupportMigrationFactory.InstanceHolder.INSTANCE.get();
        SharedPreferences sharedPreferences = context.getSharedPreferences("FelisUserSupport", 0);
        Objects.requireNonNull(sharedPreferences);
        // Moves the legacy pending-message flag into the user support preferences
        if (!sharedPreferences.contains("shouldShowPendingMessage")) {
            SharedPreferences legacyPreferences = SharedPreferencesProvider.getLegacyPreferences(context);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("shouldShowPendingMessage", legacyPreferences.getBoolean("shouldShowUserSupportPendingMessage", false));
            // apply writes to disk asynchronously, but the in-memory value is visible at once, so
            // a repeat check in the same process already sees the key.
            edit.apply();
            SharedPreferences.Editor edit2 = legacyPreferences.edit();
            edit2.remove("shouldShowUserSupportPendingMessage");
            edit2.apply();
        }
        return sharedPreferences;
    }
}
