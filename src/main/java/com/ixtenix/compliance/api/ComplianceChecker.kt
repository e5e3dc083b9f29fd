package com.ixtenix.compliance.api

import subject.ComplianceResult
import subject.VendorInfo

/** Answers whether a feature or vendor may run under the stored compliance state. */
interface ComplianceChecker {
    fun getVendorInfo(vendorId: String): VendorInfo

    fun checkAdvertising(vendorId: String? = null): ComplianceResult

    fun checkAnalytics(vendorId: String? = null): ComplianceResult

    fun checkCrashReporting(): ComplianceResult

    fun checkRemoteConfig(vendorId: String? = null): ComplianceResult

    fun checkExternalLinks(): ComplianceResult

    fun checkInAppPurchases(): ComplianceResult

    fun checkPersonalizedAds(vendorId: String? = null): ComplianceResult

    fun checkSourceVendor(sourceVendorId: String): ComplianceResult

    fun checkVendor(vendorId: String): ComplianceResult

    fun checkUserSupport(vendorId: String? = null): ComplianceResult

    fun checkSocialFeatures(vendorId: String? = null): ComplianceResult

    fun checkChat(vendorId: String? = null): ComplianceResult

    fun getAgeGateSettings(): AgeGateSettings

    /** An ad network's compliance: whether it may show personalized ads. */
    fun getComplianceResult(vendorId: String): ComplianceResult = checkPersonalizedAds(vendorId)
}
