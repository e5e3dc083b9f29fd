/*
 * Installs launcher apps into Robolectric's package manager and queries InstalledAppsProviderImpl
 * about them. The listing keeps the com.ixtenix package and leaves org.other.game out, and adds
 * cn.jinke.friend when withJinke is set. Installed checks still see every package, and a version
 * lookup for an unknown name throws NameNotFoundException. checkCompliance stays false throughout,
 * so compliance is a double that fails on any call.
 */
package app.info

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.ixtenix.compliance.api.Compliance
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstalledAppsProviderTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Registers the package with a version, together with an activity that answers the MAIN intent
     * in the LAUNCHER category.
     */
    private fun installLauncherApp(packageName: String, versionName: String) {
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            this.versionName = versionName
            applicationInfo = android.content.pm.ApplicationInfo().apply { this.packageName = packageName }
        })
        val activity = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
    }

    @Test
    fun listsOnlyTrustedLauncherAppsWithTheirVersions() = runBlocking {
        installLauncherApp("com.ixtenix.sibling", "3.1")
        installLauncherApp("org.other.game", "1.0")
        installLauncherApp("cn.jinke.friend", "2.0")
        // Without checkCompliance the lookup must not consult compliance at all.
        val compliance = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Compliance::class.java)) { _, _, _ ->
            throw AssertionError("compliance consulted")
        } as Compliance
        // Both dispatchers are Unconfined, which keeps the lookups inside the runBlocking call.
        val provider = InstalledAppsProviderImpl(context, compliance, Dispatchers.Unconfined, Dispatchers.Unconfined)

        // The app's own launcher (also com.ixtenix) is left aside: only the installed ones count.
        val trusted = provider.getInstalledApps(withJinke = false, checkCompliance = false).map { it.packageName } - context.packageName
        assertEquals(listOf("com.ixtenix.sibling"), trusted)
        // Compared as a set, because the order of the two packages is not asserted.
        val withJinke = provider.getInstalledApps(withJinke = true, checkCompliance = false).map { it.packageName } - context.packageName
        assertEquals(setOf("com.ixtenix.sibling", "cn.jinke.friend"), withJinke.toSet())

        assertEquals("3.1", provider.getVersionName("com.ixtenix.sibling"))
        assertTrue(provider.isAppInstalled("org.other.game"))
        assertFalse(provider.isAppInstalled("com.ixtenix.missing"))
        // The lookup must throw; if it returns, the next line fails the test.
        try {
            provider.getVersionName("com.ixtenix.missing")
            throw AssertionError("a missing package has no version")
        } catch (expected: PackageManager.NameNotFoundException) {
        }
    }
}
