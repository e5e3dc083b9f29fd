/*
 * Looks up a uid published by other installed apps through a content provider, trying each package
 * in turn on the given dispatcher and returning the first non-empty value or null. readUid builds
 * the URI for each package and scans the cursor for the row with id 2. It reports every attempt to
 * the analytics tracker as a start or failure event, with the one-based position of the package
 * and whether it was the last candidate.
 */
package uid.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.analytics3.AnalyticsTracker
import app.events.EventFactory
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ContentResolverUidProvider(
    private val context: Context,
    private val appsProvider: InstalledAppsProvider,
    private val eventLogger: AnalyticsTracker,
    private val dispatcher: CoroutineDispatcher,
) : UidProvider {

    override suspend fun provideUid(): String? {
        // Runs the blocking ContentResolver queries on the injected dispatcher.
        return withContext(dispatcher) {
            val cr = context.contentResolver
            val columns = arrayOf("id", "value")

            val packages = getLinkedPackagesDescending()

            for ((index, packageName) in packages.withIndex()) {
                // For packages [a, b, c], c is at index 2, so it is sent as position 3 with last
                // set to true.
                val last = index + 1 == packages.size
                val uid = readUid(cr, columns, packageName, index + 1, last)
                if (uid != null) return@withContext uid
            }
            return@withContext null
        }
    }

    /**
     * Drops this app's own package and keeps the order that getInstalledApps returns, because no
     * sorting happens here.
     */
    private suspend fun getLinkedPackagesDescending(): List<String> {
        return appsProvider
            .getInstalledApps()
            .mapNotNull { app -> app.packageName.takeIf { it != context.packageName } }
    }

    private fun readUid(
        cr: ContentResolver,
        columns: Array<String>,
        packageName: String,
        index: Int,
        last: Boolean,
    ): String? {
        // common data content provider exposed by the other app
        val uri = Uri.parse(
            String.format(
                "content://%s/%s/%s",
                packageName + ".o7common.contentprovider",
                "data",
                2
            )
        )
        var uid: String? = null
        try {
            // A null cursor is turned into an exception so that it is reported through the same
            // catch below.
            val cursor =
                cr.query(uri, columns, null, null, null) ?: throw NullPointerException(
                    "ContentProvider cursor is null"
                )
            cursor.use { c ->
                val idColumn = c.getColumnIndex("id")
                val valueColumn = c.getColumnIndex("value")
                // the row with id 2 holds the uid
                while (c.moveToNext() && uid == null) {
                    if (c.getInt(idColumn) == 2) {
                        uid = c.getString(valueColumn)
                    }
                }
            }
        } catch (e: Throwable) {
            eventLogger.trackEventIfActive(
                EventFactory.UidFailedEvent(packageName, SOURCE_CP, null, e, index, last)
            )
            return null
        }
        // An empty string counts as a failure, so the caller moves on to the next package.
        if (uid.isNullOrEmpty()) {
            val startFailed =
                EventFactory.UidFailedEvent(
                    packageName,
                    SOURCE_CP,
                    "uid is null or empty",
                    exception = null,
                    timeoutMs = index,
                    reportFailures = last,
                )
            eventLogger.trackEventIfActive(startFailed)
            return null
        }
        eventLogger.trackEventIfActive(EventFactory.UidStartEvent(packageName, index, SOURCE_CP, last))
        return uid
    }

    private companion object {
        const val SOURCE_CP = "ContentProvider"
    }
}
