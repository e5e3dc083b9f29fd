package app.inventory.network

import ads6.O7AdsSettings as AdsSettings
import app.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

/**
 * Groups the environment reporter, ads settings and installed-apps provider into one dependency.
 */
interface AppEnvironment {
    fun getReporter(): EnvironmentInfo
    fun getDeviceInfo(): AdsSettings
    fun getInstalledAppsProvider(): InstalledAppsProvider

    /** The ads settings (getDeviceInfo), as the offline banner reads them. */
    val adsSettings: AdsSettings
        get() = getDeviceInfo()
}
