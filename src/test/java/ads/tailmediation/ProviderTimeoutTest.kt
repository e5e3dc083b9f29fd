package ads.tailmediation

import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads.tailmediation.AdProvider.AdProviderState
import android.app.Activity
import android.os.Looper
import app.ads.AdEvent
import app.ads.AdType
import app.ads.bidding.AdEventReporter
import app.ads.queue.AdQueueImpl
import app.ads3.BaseAdAdapter
import app.inventory.network.AnalyticsService
import app.model3.ResultCode
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import core.CoroutinesTaskExecutor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.concurrent.thread
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FixedConfigProvider
import testing.ageGateOnlyLegislation
import testing.selectionRequest

/**
 * Job 3 (mediation), a provider's error paths: a network adapter that never answers within its
 * timeout ends its provider's turn as timed out and is destroyed, without a load failure (it has
 * no result code), so the selection goes on to the next provider; a network adapter that fails
 * ends its provider's turn at once as failed, with its result code.
 */
@RunWith(RobolectricTestRunner::class)
class ProviderTimeoutTest {

    private val events = Collections.synchronizedList(mutableListOf<AdEvent>())
    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) {
            events.add(event)
        }
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    private val services = AppServiceBundle(FixedConfigProvider(InventoryConfig()), ageGateOnlyLegislation(), analytics, null, null, runner)

    /** A network adapter whose network never answers, or with [failure] fails its load at once. */
    private inner class Silent(timeoutSeconds: Int = 1, private val failure: ResultCode? = null) :
        BaseAdAdapter("silent-1", "network", true, timeoutSeconds, null, services, runner, AdEventReporter(services), 1.0) {
        var destroyed = false
        override fun initialize() = Unit
        override fun showAd(activity: Activity) {
            if (failure != null) scheduleTask(failure)
        }
        override fun getAdInfo() = AdInfo()
        override fun destroy() {
            destroyed = true
        }
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun anAdapterThatNeverAnswersTimesOutAndIsDestroyedWithoutALoadFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val unit = AdUnits.DEFAULT_INTERSTITIAL
        val queue = AdQueueImpl(LifecycleObserver(runner), false)
        val adapter = Silent()
        val request = selectionRequest(unit, queue, AdType.INTERSTITIAL)
        adapter.setAdRequest(request)

        val state = SingleConfigAdHandler(adapter, unit, queue, runner)
            .execute(request.request, request.request.eventState, activity, 0, null, null, null, null)

        assertEquals(AdProviderState.timedOut, state)
        assertTrue(adapter.destroyed)
        assertEquals(emptyList<AdEvent>(), events.filter { it.name == "ad-load-failed" })
    }

    @Test
    fun aFailingAdapterEndsItsProvidersTurnAtOnceWithItsResultCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val unit = AdUnits.DEFAULT_INTERSTITIAL
        val queue = AdQueueImpl(LifecycleObserver(runner), false)
        val failure = ResultCode(3, "no fill")
        // A failure that doesn't reach the provider leaves it waiting out the 60 s timeout, timed out.
        val adapter = Silent(timeoutSeconds = 60, failure = failure)
        val request = selectionRequest(unit, queue, AdType.INTERSTITIAL)
        adapter.setAdRequest(request)
        val provider = SingleConfigAdHandler(adapter, unit, queue, runner)

        // The selection waits off the main thread; the adapter starts and fails on the main looper.
        var state: AdProviderState? = null
        val selection = thread { state = provider.execute(request.request, request.request.eventState, activity, 0, null, null, null, null) }
        while (selection.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(AdProviderState.failed, state)
        assertSame(failure, provider.resultCode)
        assertTrue(adapter.destroyed)
    }
}
