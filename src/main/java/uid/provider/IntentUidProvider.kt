package uid.provider

import app.factory.LifecycleProvider
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.whenStarted
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.events.EventFactory
import app.analytics3.AnalyticsTracker

/**
 * Obtains UID from other O7 app, which acts as server for it.
 */
class IntentUidProvider(private val owner: LifecycleProvider, internal val context: Context, private val intentResolver: ActivityResultWaiter, private val installedAppsProvider: InstalledAppsProvider, internal val logger: AnalyticsTracker, private val uiDispatcher: CoroutineDispatcher, private val ioDispatcher: CoroutineDispatcher) : UidProvider {

    /**
     * Flow:
     *
     *  1. get list of installed packages on the device (except this one);
     *  2. for each of them create *UID* intent (action `<package>.UID`, type
     *     `text/plain`) and resolve it; if it cannot be resolved, the next
     *     package is tried;
     *  3. otherwise launch it via [ActivityResultWaiter] (a transparent
     *     activity) once the lifecycle is at least started, and wait for the
     *     result;
     *  4. if the started activity responds with OK, the returned intent is
     *     read for the UID string, which is then used
     */
    override suspend fun provideUid(): String? = withContext(uiDispatcher) {
        val ownPackage = context.packageName
        val packageManager = context.packageManager
        val installedApps = installedAppsProvider.getInstalledApps()
        val packageNames = ArrayList<String>()
        for (app in installedApps) {
            val packageName = app.packageName
            if (packageName != null && packageName != ownPackage) {
                packageNames.add(packageName)
            }
        }
        var currentIdx = 0
        for (packageName in packageNames) {
            // The index is 1-based, so with three packages isLastPackage is true only at index 3.
            currentIdx++
            val isLastPackage = currentIdx == packageNames.size
            val requestIntent = Intent()
            requestIntent.action = "$packageName.UID"
            requestIntent.type = "text/plain"
            // set once a non-empty UID has been read from the other app
            var intentStarted = false
            try {
                val resolveInfo = requestIntent.resolveActivityInfo(packageManager, PackageManager.MATCH_ALL)
                if (resolveInfo == null) {
                    // An unresolvable package is skipped and the search moves on to the next one.
                    continue
                }
                // Suspends until the lifecycle is at least STARTED, so the activity is never
                // launched in the background.
                val uid = owner.lifecycle.whenStarted {
                    val activityResultInfo = withContext(uiDispatcher) {
                        intentResolver.startForResult(context, requestIntent)
                    }
                    // -1 is Activity.RESULT_OK; any other code skips to the next package.
                    if (activityResultInfo.resultCode != -1) {
                        return@whenStarted null
                    }
                    val data = activityResultInfo.data ?: return@whenStarted null
                    val readFile = readFile(data, currentIdx, isLastPackage)
                    if (!readFile.isNullOrEmpty()) {
                        intentStarted = true
                        readFile
                    } else {
                        null
                    }
                }
                // A null result (not OK, no data, or empty text) moves on to the next package.
                if (uid != null) {
                    return@withContext uid
                }
            } catch (e: ActivityResultWaiter.ActivityResultException) {
                logger.trackEventIfActive(EventFactory.UidFailedEvent(packageName, "FileProvider", "user closed transparent activity", e, currentIdx, isLastPackage))
            } catch (e: ActivityResultWaiter.ActivityResultTimeoutException) {
                val step = EventFactory.addStep("FileProvider", currentIdx, isLastPackage)
                logger.trackEventIfActive(EventFactory.ResumeEvent("uid", "from-o7-app-timeout", critical = true, message = "waited more than 2500ms", appId = packageName, step = step))
            } catch (e: Exception) {
                logger.trackEventIfActive(EventFactory.UidFailedEvent(packageName, "FileProvider", "starting activity failed", e, currentIdx, isLastPackage))
            } finally {
                // This runs even after the return above, so the start event is still logged for
                // the package that supplied the UID.
                if (intentStarted) {
                    logger.trackEventIfActive(EventFactory.UidStartEvent(packageName, currentIdx, "FileProvider", isLastPackage))
                }
            }
        }
        null
    }

    private suspend fun readFile(intent: Intent, n: Int, z: Boolean): String? = withContext(ioDispatcher) {
        val uri = intent.data ?: return@withContext null
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return@withContext null
        }
        val authority = uri.authority ?: return@withContext null
        val providerInfo = context.packageManager.resolveContentProvider(authority, 0)
        // A URI that resolves to a provider in this app's own package is refused, so only another
        // app's provider is read.
        if (providerInfo == null || providerInfo.packageName == context.packageName) {
            return@withContext null
        }
        // Reads the whole stream as text; an exception here is caught in provideUid and logged as
        // a failed start.
        context.contentResolver.openInputStream(uri)?.use { it.bufferedReader().readText() }
    }
}
