package app.info

import app.bootstrap.ApplicationComponent
import app.bootstrap.AppServices
import uid.provider.LocalFileUidProvider
import uid.provider.PreferencesUidProvider

class UidRowCoroutine {
    suspend fun run(): String {
        // This cast throws ClassCastException if the registered services are not an
        // ApplicationComponent.
        val applicationComponent = AppServices.getInstance() as ApplicationComponent

        // Look up an existing UID in the preferences first.
        val preferences = dagger.internal.DoubleCheck.lazy(applicationComponent.preferences)
        PreferencesUidProvider(preferences)
        val uid = preferences.get().getString("PreferencesUidProvider.uid", null)
        // A stored UID wins, and the file-based provider is asked only when none is stored.
        if (uid != null) {
            return uid
        }

        val uidProvider = LocalFileUidProvider(
            applicationComponent.context,
            applicationComponent.analyticsTracker.get(),
            applicationComponent.dispatchers.get()
        )
        return uidProvider.provideUid()
    }
}
