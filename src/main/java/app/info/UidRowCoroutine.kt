/*
 * Resolves a UID by first reading a stored value from the application component's shared
 * preferences. Only when that value is absent does it ask a file-based provider built from the
 * component's context, analytics tracker and limited dispatcher.
 */
package app.info

import android.content.SharedPreferences
import app.analytics3.AnalyticsTracker
import app.bootstrap.ApplicationComponent
import app.bootstrap.AppServices
import uid.provider.LocalFileUidProvider
import uid.provider.PreferencesUidProvider

class UidRowCoroutine {
    suspend fun run(): String? {
        val applicationComponent = AppServices.getInstance() as ApplicationComponent

        // Look up an existing UID in the preferences first.
        val preferences = dagger.Lazy { applicationComponent.preferencesFactory.get() as SharedPreferences }
        PreferencesUidProvider(preferences)
        val uid = preferences.get().getString("PreferencesUidProvider.uid", null)
        // A stored non-null value returns at once, so the file provider is never built.
        if (uid != null) {
            return uid
        }

        val uidProvider = LocalFileUidProvider(
            applicationComponent.context,
            applicationComponent.analyticsTrackerFactory.get() as AnalyticsTracker,
            applicationComponent.limitedDispatcherProvider.get()
        )
        return uidProvider.provideUid()
    }
}
