/*
 * Drives the IBA, user-data and age filters through the compliance adapter that
 * LegislationServiceFactory builds over a Compliance proxy. The proxies read the mutable fields
 * below on each call, so a filter's verdict follows whatever the fields hold when isBlocked runs.
 * Each test changes those fields between checks. JUnit makes a new instance per test, so every
 * test starts from the defaults.
 */
package app.inventory.network

import ads.presenter.AppServiceBundle
import app.adfilter.CustomAgeFilter
import app.adfilter.IbaFilter
import app.adfilter.UserDataFilter
import app.legislation.AgeGateStatus
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.ComplianceState
import com.ixtenix.compliance.api.data.SubjectData
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.AdRequest
import subject.ComplianceResult
import subject.ComplianceResult.ComplianceReason
import subject.VendorInfo
import testing.provider
import testing.proxy

/**
 * Job 3, the adapter filters' legal checks: AdComponent's LegislationServiceFactory builds the
 * ComplianceAdapter over the app's compliance, and the IBA, user-data and age filters ask it.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceAdapterTest {

    /**
     * Answered only for getComplianceResult on the "network" adapter, which matches the adapterId
     * of request().
     */
    private var personalizedAds = ComplianceResult(true)
    private var regulation = "GDPR"
    /**
     * null shows as AgeGateStatus.UNKNOWN and false as FAILED, as the second test asserts.
     */
    private var ageGatePassed: Boolean? = null
    private var birthYear: Int? = null
    /**
     * Returned by isReady; setting it false makes the user-data filter block again even after the
     * gate has answered.
     */
    private var ready = true

    private val state = proxy<ComplianceState> { name, _ ->
        when (name) {
            "isAgeGatePassed" -> ageGatePassed
            "getJurisdictionZone" -> regulation
            "getSubjectData" -> SubjectData(birthYear, "female")
            else -> null
        }
    }
    /**
     * Any other adapter id or method gets null.
     */
    private val checker = proxy<ComplianceChecker> { name, args ->
        when {
            name == "getComplianceResult" && args[0] == "network" -> personalizedAds
            name == "getVendorInfo" -> VendorInfo()
            else -> null
        }
    }
    private val compliance = proxy<Compliance> { name, _ ->
        when (name) {
            "getComplianceChecker" -> checker
            "getComplianceState" -> state
            "isReady" -> ready
            else -> null
        }
    }
    /**
     * Only the legislation service slot is filled; the other five are null.
     */
    private val services = AppServiceBundle(null, LegislationServiceFactory(provider(compliance)).get(), null, null, null, null)

    private fun request() = AdRequest().apply { adapterId = "network" }

    @Test
    fun theIbaFilterBlocksANetworkWithTheReasonOfItsRegulation() {
        val iba = IbaFilter(services)
        // Sets both fields, then returns the reason only when the filter blocks, so an allowed
        // request gives null.
        fun reasonFor(result: ComplianceResult, zone: String): String? {
            personalizedAds = result
            regulation = zone
            return if (iba.isBlocked(request())) iba.getReason() else null
        }

        // The zone decides the reason: app consent refused in GDPR or LGPD and vendor consent
        // refused in CCPA name their regulation, while a refused system consent in GDPR gives the
        // phone opt-out reason.
        assertEquals("no-gdpr-consent", reasonFor(ComplianceResult(false, ComplianceReason.APP_CONSENT_NOT_GIVEN), "GDPR"))
        assertEquals("no-lgpd-consent", reasonFor(ComplianceResult(false, ComplianceReason.APP_CONSENT_NOT_GIVEN), "LGPD"))
        assertEquals("no-ccpa-consent", reasonFor(ComplianceResult(false, ComplianceReason.VENDOR_CONSENT_NOT_GIVEN), "CCPA"))
        assertEquals("iba-opt-out-phone", reasonFor(ComplianceResult(false, ComplianceReason.SYSTEM_CONSENT_NOT_GIVEN), "GDPR"))
        // A regulation that is no jurisdiction zone replaces whatever the check reported.
        assertEquals("no-regulation-configuration", reasonFor(ComplianceResult(false, ComplianceReason.APP_CONSENT_NOT_GIVEN), "ROTW"))
        assertEquals(null, reasonFor(ComplianceResult(true), "GDPR"))
    }

    @Test
    fun userDataAndAgeFollowTheAgeGateAndTheStoredBirthYear() {
        val userData = UserDataFilter().apply { settings = services }
        val legislation = services.legislationService
        // Before the gate answers, the status is UNKNOWN and user data is blocked.
        assertEquals(AgeGateStatus.UNKNOWN, legislation.ageGateStatus)
        assertTrue(userData.isBlocked(request()))

        ageGatePassed = false
        assertEquals(AgeGateStatus.FAILED, legislation.ageGateStatus)
        // With the gate answered false and compliance ready, the request passes.
        assertFalse(userData.isBlocked(request()))
        ready = false
        assertTrue(userData.isBlocked(request()))

        // With MIN_AGE 13, a birth year 12 years back blocks with below-min-age-limit and one 30
        // years back passes; both years come from the current calendar, so no fixed date is
        // needed.
        val age = CustomAgeFilter(services, mapOf("CUSTOM_AGE_FILTER" to mapOf("MIN_AGE" to "13")))
        birthYear = Calendar.getInstance().get(Calendar.YEAR) - 12
        assertTrue(age.isBlocked(request()))
        assertEquals("below-min-age-limit", age.getReason())
        birthYear = Calendar.getInstance().get(Calendar.YEAR) - 30
        assertFalse(age.isBlocked(request()))
    }
}
