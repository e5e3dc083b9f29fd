package ads.tailmediation

import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads.tailmediation.AdProvider.AdProviderState
import android.app.Activity
import app.ads.AdEvent
import app.ads.AdType
import app.ads.bidding.AdEventReporter
import app.ads.queue.AdQueueImpl
import app.ads3.BaseAdAdapter
import app.inventory.network.AnalyticsService
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import core.CoroutinesTaskExecutor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.FixedConfigProvider
import testing.ageGateOnlyLegislation
import testing.selectionRequest

/**
 * Job 3 (mediation), a provider's error path: a network adapter that never answers within its
 * timeout ends its provider's turn as timed out and is destroyed, without a load failure (it has
 * no result code), so the selection goes on to the next provider.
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

    /** A network adapter with a 1 s timeout whose network never answers. */
    private inner class Silent :
        BaseAdAdapter("silent-1", "network", true, 1, null, services, runner, AdEventReporter(services), 1.0) {
        var destroyed = false
        override fun initialize() = Unit
        override fun showAd(activity: Activity) = Unit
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
}
