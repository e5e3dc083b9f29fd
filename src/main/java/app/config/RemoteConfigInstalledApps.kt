/*
 * Builds the list of installed apps on the given dispatcher. It first adds each package from the
 * provider along with its version name. It then adds each requested app that is installed, with no
 * version.
 */
package app.config

import android.content.pm.PackageManager
import com.ixtenix.felis.core.config.dto.InstalledAppData
import com.ixtenix.felis.core.info.InstalledAppsProvider
import app.model.AppEntry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoteConfigInstalledApps(
    private val installedAppsProvider: InstalledAppsProvider,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun getApps(requestedApps: List<AppEntry>): List<InstalledAppData> =
        withContext(dispatcher) {
            val result = mutableListOf<InstalledAppData>()

            installedAppsProvider.getInstalledApps(true)
                .map { it.packageName }.forEach { packageName ->
                    try {
                        val version = installedAppsProvider.getVersionName(packageName)
                        result += InstalledAppData(packageName, version)
                    } catch (e: PackageManager.NameNotFoundException) {
                        // Packages whose details can't be read are skipped
                    }
                }

            // A package found in both passes appears twice, once with its version and once with
            // null.
            requestedApps.forEach { app ->
                if (installedAppsProvider.isAppInstalled(app.packageName)) {
                    result += InstalledAppData(app.packageName, null)
                }
            }

            // With an empty requestedApps, only the entries from the first pass are returned.
            result
        }
}
