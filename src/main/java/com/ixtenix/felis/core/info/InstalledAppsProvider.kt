package com.ixtenix.felis.core.info

import android.content.pm.ApplicationInfo

/**
 * Which apps are installed on the device, as the remote config body, the UID lookup and ad
 * requests ask for them.
 */
interface InstalledAppsProvider {

    suspend fun isAppInstalled(packageName: String): Boolean

    /**
     * Launcher apps that pass the trusted-package filters; with checkCompliance the call first
     * waits until compliance allows it.
     */
    suspend fun getInstalledApps(withJinke: Boolean = false, checkCompliance: Boolean = true): List<ApplicationInfo>

    suspend fun getBuildName(packageName: String): String?

    /**
     * Throws PackageManager.NameNotFoundException for a package that is not installed.
     */
    suspend fun getVersionName(packageName: String): String?
}
