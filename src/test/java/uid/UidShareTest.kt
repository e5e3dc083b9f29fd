package uid

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import app.analytics3.AnalyticsTracker
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import felis.start.ProcessStartRunner
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleMainUntil
import testing.installedApps
import uid.provider.IntentUidProvider

/**
 * The intent path between sibling apps: an app asks each installed sibling for its UID through
 * UidRequestActivity (action `<sibling>.UID`), and the sibling's LocalUidFileProviderActivity hands
 * back a content URI of its `.uid` file from LocalUidFileProvider. Here this app serves, and the
 * asking side is the same code run as another package would run it.
 */
@RunWith(ProcessStartRunner::class)
class UidShareTest {

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun aSiblingAsksForThisAppsUidAndReadsItsUidFile() {
        val app = RuntimeEnvironment.getApplication()
        val uidFile = File(app.filesDir, ".uid").apply { writeText("felis-shared") }
        val component = AppServices.instance as ApplicationComponent
        // The process lifecycle is started, as the provider waits for it before asking.
        Robolectric.buildActivity(Activity::class.java).setup()
        val sibling = object : ContextWrapper(app) { override fun getPackageName() = "com.example.sibling" }
        val apps = installedApps(app.packageName)
        // Built as RequestHandlersProvider builds it, with the graph's waiter, lifecycle and dispatchers.
        val asking = IntentUidProvider(component.applicationProvider.get(), sibling, component.activityResultWaiterProvider.get(), apps,
            component.analyticsTrackerFactory.get() as AnalyticsTracker, component.mainDispatcherProvider.get(), component.limitedDispatcherProvider.get())
        val uid = CoroutineScope(component.mainDispatcherProvider.get()).async { asking.provideUid() }

        idleMainUntil { shadowOf(app).peekNextStartedActivity() != null }
        val request = Robolectric.buildActivity(UidRequestActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        val ask = shadowOf(request).nextStartedActivityForResult
        val serve = shadowOf(Robolectric.buildActivity(LocalUidFileProviderActivity::class.java, Intent(ask.intent)).create().get())
        shadowOf(request).receiveResult(ask.intent, serve.resultCode, serve.resultIntent)
        idleMainUntil { uid.isCompleted }

        assertEquals("felis-shared", uid.getCompleted())
        // Without the file this app answers RESULT_CANCELED.
        uidFile.delete()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(Robolectric.buildActivity(LocalUidFileProviderActivity::class.java, Intent(ask.intent)).create().get()).resultCode)
    }
}
