/*
 * Holds the environment info, installed-apps provider and ads settings given at construction and
 * hands each back unchanged through the AppEnvironment getters; nothing is computed or cached.
 */
package app.inventory.network

import ads6.O7AdsSettings
import app.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

class AppEnvironment2(
    private val environmentInfo: EnvironmentInfo,
    private val installedAppsProvider: InstalledAppsProvider,
    private val settings: O7AdsSettings,
) : AppEnvironment {

    override fun getReporter(): EnvironmentInfo {
        return environmentInfo
    }

    override fun getDeviceInfo(): O7AdsSettings {
        return settings
    }

    override fun getInstalledAppsProvider(): InstalledAppsProvider {
        return installedAppsProvider
    }
}
