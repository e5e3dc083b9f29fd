/*
 * Exercises the filters that AdapterFilterFactory builds from an adapter config. It checks which
 * names map to which filter types, in what order, and which reason each blocking filter reports.
 * The test-local Legislation supplies the IBA, age and user-data answers. Its fields are mutable
 * and are read by the filters on every check, so a test changes a field and calls isBlocked again
 * on the same filters. Its unused methods throw, so a filter that consults them fails the test.
 * Requests come from request(), which sets the adapter id and a storage limit of one before the
 * caller's own changes.
 */
package app.adfilter

import app.compliance.AdNetworkCompliance
import app.compliance.JurisdictionZone
import app.compliance.SubjectInfo
import adapters.AdapterFilterFactory
import ads.presenter.AppServiceBundle
import app.ads3.IbaStatus
import app.inventory.network.LegislationService
import app.inventory.network.PrivacyHandler
import app.legislation.AgeGateStatus
import app.service.factory.AppStateReporter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import compliance.AgeResult
import compliance.IbaResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.AdRequest

@RunWith(RobolectricTestRunner::class)
class AdapterFiltersTest {

    private class Legislation(
        override var ageGateStatus: AgeGateStatus = AgeGateStatus.UNKNOWN,
        var ibaAllowed: Boolean = true,
        var age: String? = null,
    ) : LegislationService {
        /**
         * The reason text follows the flag, so a denied IBA shows up as "iba-denied" through the
         * filter's getReason.
         */
        override fun getIbaResult(adapterId: String?) = IbaResult(ibaAllowed, if (ibaAllowed) "iba-allowed" else "iba-denied")
        override fun getAgeResult(adapterId: String?) = AgeResult(age)
        /**
         * Only the adapter id "valid" passes the user-data check, which is why the passing cases
         * build request("valid").
         */
        override fun isUserDataValid(adapterId: String?) = adapterId == "valid"
        override fun getPrivacyHandler() = PrivacyHandler { _, _ -> }
        override fun getAdNetworkCompliance(adNetwork: String): AdNetworkCompliance = error("not asked")
        override fun isConsentAvailable(adNetwork: String): Boolean = error("not asked")
        override fun getCcpaStatus(): AgeGateStatus = error("not asked")
        override fun isAgeGateEnabled(): Boolean = error("not asked")
        override fun getJurisdictionZone(): JurisdictionZone = error("not asked")
        override fun getSubjectData(adNetwork: String): SubjectInfo = error("not asked")
    }

    private object Reporter : AppStateReporter {
        override fun stop() = Unit
        override fun start() = Unit
        override fun isTracking() = false
        /**
         * Both measuring methods just run the block, so no timing is recorded.
         */
        override suspend fun <T> reportSuspending(stageName: String, block: suspend () -> T): T = block()
        override fun <T> measure(stageName: String, block: () -> T): T = block()
        override fun recordDuration(durationMs: Long, stageName: String) = Unit
    }

    private val legislation = Legislation()
    /**
     * Only the legislation slot is filled; every other slot is null.
     */
    private val services = AppServiceBundle(null, legislation, null, null, null, null)

    private fun factoryFilters(names: List<String>, custom: Map<String, Map<String, String>>? = null): List<AdFilter> {
        // Positional config: the filter names go in the eighth slot and the per-filter parameter
        // map, keyed by filter name, in the last.
        val config = NavidAdConfig.AdapterConfig(
            "sdk", "provider", "impl", true, null, null, null, names, null, null, null, null, null, null, false, null, custom,
        )
        // The cast is unchecked because the list's element type is erased at runtime.
        @Suppress("UNCHECKED_CAST")
        return AdapterFilterFactory(services, null, Reporter).createFilters(config) as List<AdFilter>
    }

    private fun request(adapterId: String = "a", init: AdRequest.() -> Unit = {}) =
        AdRequest().apply { this.adapterId = adapterId; storageLimit = 1; init() }

    @Test
    fun factoryBuildsConfiguredFiltersInOrderAndAlwaysAddsSdkState() {
        // The names mix upper and lower case and still resolve, so they are matched regardless of
        // case.
        val filters = factoryFilters(listOf("iba_filter", "HAS_CAP", "HB_DATA_FILTER", "UserData_Filter", "storage_filter"))
        // HB_DATA_FILTER cannot be configured; SDK_STATE_FILTER is appended whatever the config says.
        assertEquals(
            listOf(AdapterFilters.IBA_FILTER, AdapterFilters.HAS_CAP, AdapterFilters.USERDATA_FILTER,
                AdapterFilters.STORAGE_FILTER, AdapterFilters.SDK_STATE_FILTER),
            filters.map { it.getFilterType() },
        )
        legislation.ibaAllowed = false
        // With loadCount equal to loadCap (3) the cap filter blocks, and adapter id "a" fails the
        // user-data check; the three reasons come out in filter order.
        val blocked = filters.filter { it.isBlocked(request { loadCount = 3; loadCap = 3 }) }
        assertEquals(listOf("iba-denied", "load-cap-reached", "user-data-not-valid"), blocked.map { it.getReason() })

        legislation.ibaAllowed = true
        // Two loads against a cap of three and a valid id: no filter blocks.
        assertTrue(filters.none { it.isBlocked(request("valid") { loadCount = 2; loadCap = 3 }) })
        // One stored ad reaches the storage limit of one.
        assertEquals(listOf("already-in-storage"), filters.filter { it.isBlocked(request("valid") { storedCount = 1 }) }.map { it.getReason() })

        // Even an empty list of names yields the SDK state filter.
        assertEquals(listOf(AdapterFilters.SDK_STATE_FILTER), factoryFilters(emptyList()).map { it.getFilterType() })
        // An unknown name makes the factory throw rather than skip it.
        assertTrue(runCatching { factoryFilters(listOf("NO_SUCH_FILTER")) }.exceptionOrNull() is NoSuchElementException)
    }

    @Test
    fun ageFiltersFollowTheAgeGateAndTheConfiguredRange() {
        // Limits of 13 to 18 go in through the custom map under the filter's own name.
        val custom = factoryFilters(listOf("CUSTOM_AGE_FILTER"), mapOf("CUSTOM_AGE_FILTER" to mapOf("MIN_AGE" to "13", "MAX_AGE" to "18")))[0]
        val results = listOf("12", "13", "17", "18", null).map { age ->
            legislation.age = age
            if (custom.isBlocked(request())) custom.getReason() else "pass"
        }
        // Traced: 12 is below the minimum, 13 and 17 pass, and 18 is blocked, so the minimum is
        // inclusive and the maximum exclusive; an unknown age is blocked as well.
        assertEquals(listOf("below-min-age-limit", "pass", "pass", "over-max-age-limit", "age-not-known"), results)

        legislation.age = "30"
        // An empty custom map sets no limits, and the filter then blocks even a known age of 30.
        val unlimited = factoryFilters(listOf("CUSTOM_AGE_FILTER"), emptyMap())[0]
        assertTrue(unlimited.isBlocked(request()))
        assertEquals("no-age-limit-set", unlimited.getReason())

        val gates = factoryFilters(listOf("OVER_AGE_FILTER", "UNDER_AGE_FILTER", "UNKNOWN_OR_UNDER_AGE_FILTER"))
        val passing = AgeGateStatus.values().associateWith { status ->
            gates.dropLast(1).filterNot { it.isBlocked(request { ageGateStatus = status }) }.map { it.getFilterType() }
        }
        // A passed gate lets only the over-age filter through; a failed one lets both under-age
        // filters through; an unknown status lets only the unknown-or-under filter through.
        assertEquals(listOf(AdapterFilters.OVER_AGE_FILTER), passing[AgeGateStatus.PASSED])
        assertEquals(listOf(AdapterFilters.UNDER_AGE_FILTER, AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER), passing[AgeGateStatus.FAILED])
        assertEquals(listOf(AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER), passing[AgeGateStatus.UNKNOWN])
    }

    @Test
    fun optOutAndSdkStateFiltersFollowTheIbaConsent() {
        val optOut = factoryFilters(listOf("OPTOUT_FILTER"))[0]
        // Passed globally while the request's own gate has not: let through even with IBA allowed.
        legislation.ageGateStatus = AgeGateStatus.PASSED
        // The global status comes from Legislation and the request's own status from the request;
        // only this combination passes while IBA is allowed.
        assertFalse(optOut.isBlocked(request { ageGateStatus = AgeGateStatus.UNKNOWN }))
        // Otherwise blocked exactly when IBA is allowed.
        assertTrue(optOut.isBlocked(request { ageGateStatus = AgeGateStatus.PASSED }))
        legislation.ibaAllowed = false
        // With IBA denied, the same request is no longer blocked.
        assertFalse(optOut.isBlocked(request { ageGateStatus = AgeGateStatus.PASSED }))

        // Built directly, with no config.
        val sdkState = SdkStateFilter()
        // An adapter that has not been initialised is never blocked here, whatever the IBA state.
        assertFalse(sdkState.isBlocked(request { ibaState = IbaStatus.IBA_SET_TO_TRUE }))
        // IBA_NOT_SET does not block an initialised adapter.
        assertFalse(sdkState.isBlocked(request { sdkInitialized = true; ibaState = IbaStatus.IBA_NOT_SET }))
        assertFalse(sdkState.isBlocked(request { sdkInitialized = true; initializedWithIba = true; ibaState = IbaStatus.IBA_SET_TO_TRUE }))
        // The adapter was initialised with IBA but IBA is now false, so it is blocked.
        assertTrue(sdkState.isBlocked(request { sdkInitialized = true; initializedWithIba = true; ibaState = IbaStatus.IBA_SET_TO_FALSE }))
        // The reverse mismatch, initialised without IBA while IBA is now true, also blocks, with
        // the reason checked below.
        assertTrue(sdkState.isBlocked(request { sdkInitialized = true; ibaState = IbaStatus.IBA_SET_TO_TRUE }))
        assertEquals("iba-adapter-init-mismatch", sdkState.getReason())
    }
}
