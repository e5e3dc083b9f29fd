/*
 * Opens the private FelisCore SharedPreferences. When the installed version code differs from the
 * one stored there, it runs every registered PreferenceMigration on the preferences and then
 * records the new code. get returns the same preferences object that the migrations received.
 */
package app.providers;

import android.content.Context;
import android.content.SharedPreferences;

import app.info.EnvironmentInfo;
import app.util4.PreferenceMigration;

import java.util.Set;

public final class VersionedPreferencesProvider implements dagger.internal.Factory<SharedPreferences> {

    public final dagger.internal.InstanceFactory contextProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final dagger.internal.Provider migrationsProvider;

    public VersionedPreferencesProvider(
            dagger.internal.InstanceFactory contextProvider,
            EnvironmentInfoProvider environmentInfoProvider,
            dagger.internal.Provider migrationsProvider
    ) {
        this.contextProvider = contextProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.migrationsProvider = migrationsProvider;
    }

    @Override
    public SharedPreferences get() {
        Context context = (Context) contextProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) environmentInfoProvider.get();
        Set<PreferenceMigration> migrations = (Set<PreferenceMigration>) migrationsProvider.get();

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environmentInfo, "environmentInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(migrations, "migrations");

        SharedPreferences preferences = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE);

        long currentVersion = environmentInfo.getVersionCode();
        // The default of -1 covers a file that has never stored a version code. A first install
        // therefore also counts as a change, and the migrations receive -1 as the old version.
        long storedVersion = preferences.getLong("versionCode", -1L);

        // Migrations run whenever the stored version code differs from the installed one
        if (currentVersion != storedVersion) {
            for (PreferenceMigration migration : migrations) {
                // Each migration gets the previous stored version. For an update from 40 to 41,
                // every migration receives 40 and decides for itself whether it applies. The set's
                // iteration order fixes the run order.
                migration.migrate(context, preferences, storedVersion);
            }
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("versionCode", currentVersion);
            // The version is written only after every migration has returned, so a migration that
            // throws leaves the old code in place and the migrations run again on the next call.
            // apply commits asynchronously.
            editor.apply();
        }

        return preferences;
    }
}
