/*
 * Stores the chosen app base URL in SharedPreferences and builds executors that try discovered
 * hostnames before the built-in defaults. getBaseUrl returns the stored URL if there is one,
 * otherwise the first default host for the current store group. createExecutor passes
 * onAppBaseUrlSelected as the executor's callback, so a successful attempt persists its hostname
 * for later getBaseUrl calls. clear removes the stored URL, so the defaults apply again.
 */
package app.analytics.tracker

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.factory.LifecycleProvider
import app.model.ServiceUrls
import app.util4.AppStoreChecker

/**
 * One key shared by getBaseUrl, clear and onAppBaseUrlSelected.
 */
private const val KEY_APP_BASE_URL = "ServiceDiscovery.appBaseUrl"

/**
 * A [ServiceDiscoveryStore] implementation based on SharedPreferences
 */
internal class SharedPreferencesServiceDiscoveryStore(
        private val context: Context,
        private val applicationState: LifecycleProvider,
        private val prefs: dagger.Lazy<SharedPreferences>
) : ServiceDiscoveryStore {

    override fun getBaseUrl(): String {
        val storedUrl = prefs.get().getString(KEY_APP_BASE_URL, null)

        return if (storedUrl != null) {
            storedUrl
        } else {
            // China store group builds fall back to the China host list; all others use the
            // default list.
            if (AppStoreChecker.isChinaStoreGroup(context)) {
                DefaultHostNames.chinaAppHostNames[0]
            } else {
                DefaultHostNames.defaultAppHostNames[0]
            }
        }
    }

    override fun createExecutor(serviceUrls: ServiceUrls?): HostnamePriorityListExecutor {
        // A null serviceUrls, or a null provider list, leaves only the defaults.
        val initialList = serviceUrls?.appHostnameProviderList.orEmpty()
        return HostnamePriorityListExecutor(
            applicationState = applicationState,
            hostnames = initialList
                .plus(
                    if (AppStoreChecker.isChinaStoreGroup(context)) {
                        DefaultHostNames.chinaAppHostNames
                    } else {
                        DefaultHostNames.defaultAppHostNames
                    }
                )
                .distinct(),
            onBaseUrlSelected = ::onAppBaseUrlSelected
        )
    }

    override fun clear() {
        prefs.get().edit {
            remove(KEY_APP_BASE_URL)
        }
    }

    private fun onAppBaseUrlSelected(url: String) {
        prefs.get().edit {
            putString(KEY_APP_BASE_URL, url)
        }
    }
}
