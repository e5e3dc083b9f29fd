/*
 * Answers questions about other installed apps, and every public query runs on the default
 * dispatcher. Launcher activities are listed and kept when their package name contains an entry
 * from a trusted list (picked by withJinke) or from a resource array. When the rest id resource
 * equals "tencent", a name-prefix test also lets activities through. A build name is read from
 * application meta-data first and then from launcher activity meta-data. Listing can first wait
 * for compliance, which is done on the main dispatcher.
 */
package app.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.util4.ConcurrencyUtil
import app.util4.getApplicationInfoCompat
import app.util4.getPackageInfoCompat
import app.util4.queryIntentActivitiesCompat
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import names.intern.NameInterner

class InstalledAppsProviderImpl(
    internal val context: Context,
    internal val compliance: Compliance,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) : InstalledAppsProvider {

    override suspend fun isAppInstalled(packageName: String): Boolean = withContext(defaultDispatcher) {
        // Any Throwable from the lookup, not only a missing package, is reported as not installed.
        try {
            context.packageManager.getPackageInfoCompat(
                packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (t: Throwable) { false }
    }

    @SuppressLint("QueryPermissionsNeeded")
    override suspend fun getInstalledApps(withJinke: Boolean, checkCompliance: Boolean): List<ApplicationInfo> = withContext(defaultDispatcher) {
        // Compliance must finish before the package query runs, and the wait is timed under the
        // "InstalledApps" tag.
        if (checkCompliance) {
            ConcurrencyUtil.logExecutionTime(NameInterner.intern("InstalledApps"), "compliance") {
                waitForCompliance()
            }
        }
        val packageManager = context.packageManager
        val candidatePackages = packageManager.queryIntentActivitiesCompat(createIntentFilter())
        val trustedPackages = if (withJinke) TrustedPackages.trustedPackagesWithJinke else TrustedPackages.trustedPackages
        val override = getCustomFilters()
        // The trusted entries come before the resource overrides, but order does not change the
        // result because any match is enough.
        val allowedStrings = ArrayList<String>(trustedPackages.size + override.size)
        allowedStrings.addAll(trustedPackages)
        allowedStrings.addAll(override)
        // Only this exact resource value turns on the extra prefix test in isTencentApplication.
        val onlyTencent = context.getString(R.string.felis_config_rest_id) == "tencent"
        val filteredPackages = ArrayList<ApplicationInfo>()
        for (candidate in candidatePackages) {
            val info = candidate.activityInfo
            // A candidate that matches both tests is still added only once. Several launcher
            // activities in one package each add their ApplicationInfo, so duplicates can appear.
            val pkg : ApplicationInfo? =
            if (contains(info.packageName, allowedStrings) ||
                (onlyTencent && isTencentApplication(info))) {
                info.applicationInfo
            } else {
                null
            }
            if (pkg != null) {
                filteredPackages.add(pkg)
            }
        }
        filteredPackages
    }

    override suspend fun getBuildName(packageName: String) = withContext(defaultDispatcher) {
        // Returns null only when both the application meta-data and every launcher activity lack a
        // non-empty value.
        getBuildNameFromMetadata(packageName) ?: getBuildNameFromLegacyActivity(packageName)
    }

    override suspend fun getVersionName(packageName: String): String? = withContext(defaultDispatcher) {
        context.packageManager.getPackageInfoCompat(packageName).versionName
    }

    /**
     * This is a substring test, so an entry such as "com.foo" also matches "com.foobar" and
     * "x.com.foo". An empty list matches nothing.
     */
    private fun contains(p: String, list: List<String>): Boolean {
        return list.any { s -> p.contains(s) }
    }

    private fun createIntentFilter(): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        return intent
    }

    private fun getCustomFilters(): Array<String> =
        context.resources.getStringArray(R.array.felis_application_id_filters)

    // Reads the store build name from the application's meta-data; empty values count as missing.
    suspend fun getBuildNameFromMetadata(packageName: String): String? = withContext(defaultDispatcher) {
        val metaData = context.packageManager.getApplicationInfoCompat(packageName, PackageManager.GET_META_DATA).metaData
        metaData?.getString("com.ixtenix.felis.core.STORE_BUILD", null)?.takeIf { it.isNotEmpty() }
    }

    suspend fun getBuildNameFromLegacyActivity(packageName: String): String? = withContext(defaultDispatcher) {
        // The same MAIN/LAUNCHER intent is reused here, narrowed to one package.
        val intent = createIntentFilter()
        intent.setPackage(packageName)
        // The first activity with a non-empty STORE_BUILD value wins, so the query order decides
        // which one is used.
        context.packageManager.queryIntentActivitiesCompat(intent, PackageManager.GET_META_DATA)
            .firstNotNullOfOrNull { resolveInfo ->
                resolveInfo.activityInfo.metaData
                    ?.getString("com.ixtenix.felis.core.STORE_BUILD", null)
                    ?.takeIf { it.isNotEmpty() }
            }
    }

    private fun isTencentApplication(info: ActivityInfo): Boolean {
        // Either test is enough. The activity class name is checked for "com.ixtenix" and the
        // application class name for "com.jinke".
        return (info.name != null && info.name!!.startsWith("com.ixtenix")) ||
                (info.applicationInfo.name != null && info.applicationInfo.name!!.startsWith("com.jinke"))
    }

    private suspend fun waitForCompliance() {
        // The caller suspends until run returns on the main dispatcher.
        withContext(mainDispatcher) {
            WaitForComplianceCoroutine(this@InstalledAppsProviderImpl).run()
        }
    }
}
