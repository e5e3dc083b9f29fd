package app.billing.session

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics3.AnalyticsTracker
import app.model.AgeGateState
import app.providers.ApplicationScopeProvider
import com.ixtenix.felis.core.config.Config
import dagger.internal.DelegateFactory
import dagger.internal.InstanceFactory
import java.lang.reflect.Proxy
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Device-time tracking as the graph builds it (SessionFactory): the wall clock against boot time
 * on resume, and against the server's time once the config is verified. Only the analytics tracker
 * (which records) and the config (which gives the server time) are test doubles.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceTimeTrackingTest {

    private val tracked = mutableListOf<Any?>()

    private fun <T : Any> delegate(value: T) = DelegateFactory<T>().also {
        DelegateFactory.setDelegate(it, dagger.internal.Provider { value })
    }

    @Test
    fun wallClockChangesAreTrackedAndTheServerOffsetIsStored() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("device-time-test", Context.MODE_PRIVATE)
        val storage = DeviceTimeStorage({ prefs }, Dispatchers.Unconfined)
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, method, args ->
            if (method.name == "trackEventIfActive") tracked += args[0]
            null
        } as AnalyticsTracker
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Config::class.java)) { _, method, _ ->
            if (method.name == "fetchAgeGroups") System.currentTimeMillis() - 12_000L else null
        } as Config
        val manager = SessionFactory(
            dagger.internal.Provider { storage }, delegate(analytics), delegate(config),
            ApplicationScopeProvider(dagger.internal.Provider { Dispatchers.Unconfined }),
            dagger.internal.Provider { Dispatchers.Unconfined }, InstanceFactory.create<Context>(context) as InstanceFactory<*>,
        ).get()
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        val bootWallTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()

        // Booted at a wall time one minute later than now: the clock was set back a minute.
        storage.storeDeltaTimeLocal(bootWallTime + 60_000L)
        manager.onResume(owner)
        manager.onResume(owner)

        // One event for the minute (the wall clock runs on while the test does); none for the
        // second resume.
        val change = tracked.single() as DeviceTimeChangedEvent
        assertTrue(abs(change.timeDifference + 60_000L) < 1_000L)
        assertTrue(abs(storage.loadDeltaTimeLocal() - bootWallTime) < 1_000L)

        manager.onChanged(AgeGateState.Verified)

        assertTrue(abs(prefs.getLong("DeviceTime.serverDeltaTime", 0L) - 12_000L) < 1_000L)
        assertTrue(prefs.getBoolean("DeviceTime.clockSynced", false))
    }
}
