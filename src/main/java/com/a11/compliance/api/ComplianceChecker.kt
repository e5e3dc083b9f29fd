/*
 * Checks of the compliance core: each returns a ComplianceCheckResult, and a nullable vendor id
 * lets a feature be checked with or without a vendor. Unlike the public checker, user support,
 * social features and chat take no vendor here, and age comes as getAgeLimitResult rather than age
 * gate settings.
 */
package com.a11.compliance.api

import compliance.ComplianceCheckResult
import subject.VendorInfo

/** The checks of the compliance core, answered from the stored compliance state. */
interface ComplianceChecker {
    fun getVendorInfo(vendorId: String): VendorInfo

    fun checkAdvertising(vendorId: String?): ComplianceCheckResult

    fun checkAnalytics(vendorId: String?): ComplianceCheckResult

    fun checkCrashReporting(): ComplianceCheckResult

    fun checkRemoteConfig(vendorId: String?): ComplianceCheckResult

    fun checkExternalLinks(): ComplianceCheckResult

    fun checkInAppPurchases(): ComplianceCheckResult

    fun checkPersonalizedAds(vendorId: String?): ComplianceCheckResult

    fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult

    fun checkVendor(vendorId: String): ComplianceCheckResult

    fun checkUserSupport(): ComplianceCheckResult

    fun checkSocialFeatures(): ComplianceCheckResult

    fun checkChat(): ComplianceCheckResult

    fun getAgeLimitResult(): ComplianceCheckResult
}
