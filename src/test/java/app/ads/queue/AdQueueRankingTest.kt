/*
 * Builds an AdQueueImpl over real BaseAdAdapter subclasses. It checks the order
 * getAvailableResults returns under ValueComparator, and how expired and completed results leave
 * the available set. Each Adapter hands its price floor to the base constructor and sets its
 * priority in init, so ranking inputs are fixed when it is created. The tests change a result by
 * writing its state directly and then reading through the queue again. The coroutine scope behind
 * the executor is cancelled after each test.
 */
package app.ads.queue

import app.compliance.AdNetworkCompliance
import app.compliance.JurisdictionZone
import app.compliance.SubjectInfo
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import android.app.Activity
import app.ads.bidding.AdEventReporter
import app.ads3.BaseAdAdapter
import app.inventory.network.LegislationService
import app.inventory.network.PrivacyHandler
import app.legislation.AgeGateStatus
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import compliance.AgeResult
import compliance.IbaResult
import core.CoroutinesTaskExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import model.sort.ValueComparator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ad queue's ranking, which the selection's storage and the display controllers rest on:
 * higher priority first, then higher price floor; expired results are left out and not counted.
 */
@RunWith(RobolectricTestRunner::class)
class AdQueueRankingTest {

    /**
     * Allows IBA and user data and reports no age; methods the queue does not use throw.
     */
    private object Legislation : LegislationService {
        override val ageGateStatus = AgeGateStatus.UNKNOWN
        override fun getIbaResult(adapterId: String?) = IbaResult(true, "iba-allowed")
        override fun getAgeResult(adapterId: String?) = AgeResult(null)
        override fun isUserDataValid(adapterId: String?) = true
        override fun getPrivacyHandler() = PrivacyHandler { _, _ -> }
        override fun getAdNetworkCompliance(adNetwork: String): AdNetworkCompliance = error("not asked")
        override fun isConsentAvailable(adNetwork: String): Boolean = error("not asked")
        override fun getCcpaStatus(): AgeGateStatus = error("not asked")
        override fun isAgeGateEnabled(): Boolean = error("not asked")
        override fun getJurisdictionZone(): JurisdictionZone = error("not asked")
        override fun getSubjectData(adNetwork: String): SubjectInfo = error("not asked")
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * One executor is shared by the services, the adapters and each queue's LifecycleObserver.
     */
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    private val services = AppServiceBundle(null, Legislation, null, null, null, runner)

    /**
     * Inner, so it can reach the test's services and runner.
     */
    private inner class Adapter(id: String, floor: Double?, priority: Int) :
        BaseAdAdapter(id, "network", true, 10, null, services, runner, AdEventReporter(services), floor) {
        init {
            // Priority is set only after the base constructor has run.
            setPriority(priority)
        }

        override fun initialize() = Unit
        override fun showAd(activity: Activity) = Unit
        override fun getAdInfo() = AdInfo()
        override fun destroy() = Unit
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun resultsRankByPriorityThenPriceFloorAndExpiredOnesDropOut() {
        val queue = AdQueueImpl(LifecycleObserver(runner), false)
        listOf(Adapter("low", 1.0, 0), Adapter("high", 3.0, 0), Adapter("none", null, 0), Adapter("first", 0.5, 2))
            .forEach { queue.addAdapter(it) }

        // Each call re-reads the queue, so it reflects any state written in between.
        fun ranked() = queue.getAvailableResults(ValueComparator<AdUnitResult>()).map { it.adapter.getAdUnitId() }
        // Traced: "first" leads on priority 2 despite its 0.5 floor; among priority 0, 3.0 beats
        // 1.0, and a null floor ranks last.
        assertEquals(listOf("first", "high", "low", "none"), ranked())
        assertEquals(4, queue.countReady())

        // The unsorted list is used only to find the "high" result and mark it expired.
        queue.getAvailableResults(null).first { it.adapter.getAdUnitId() == "high" }.state = ResultState.EXPIRED
        assertEquals(listOf("first", "low", "none"), ranked())
        // getFirstResult gives the head of the same ranking once "high" is gone.
        assertEquals("first", queue.getFirstResult(ValueComparator<AdUnitResult>()).adapter.getAdUnitId())
        // An expired result is in its adapter's blocking states, so the network counts three.
        assertEquals(3, queue.countFor(Adapter("other", null, 0)))
    }

    /** A change without a result (as after a display) expires every completed result instead of stopping at a null. */
    @Test
    fun aChangeWithoutAResultExpiresTheCompletedResults() {
        val queue = AdQueueImpl(LifecycleObserver(runner), false)
        listOf(Adapter("shown", 1.0, 0), Adapter("waiting", 2.0, 0)).forEach { queue.addAdapter(it) }
        // Both results are marked completed before the change is reported.
        queue.getAvailableResults(null).forEach { it.state = ResultState.COMPLETED }

        queue.onResultChanged(null)

        // Neither the result that was shown nor the one still waiting remains available.
        assertEquals(emptyList<String>(), queue.getAvailableResults(null).map { it.adapter.getAdUnitId() })
    }
}
