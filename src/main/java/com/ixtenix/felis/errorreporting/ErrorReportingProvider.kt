/*
 * Defines the contract each error-reporting backend implements; FelisErrorReporting forwards every
 * call to all loaded implementations. The nullable returns let a backend give no answer. A null
 * from isLastRunCrashed counts as no crash, and null settings make the caller ask the next
 * backend.
 */
package com.ixtenix.felis.errorreporting

import android.content.Context

import androidx.fragment.app.FragmentActivity

import breadcrumb.BreadcrumbType

import app.common.ContextAware

interface ErrorReportingProvider : ContextAware<Context> {
    fun addMetadata(section: String, key: String, value: Any)

    fun addMetadataMap(sectionName: String, metaData: Map<String, Any>)

    fun isLastRunCrashed(): Boolean?

    fun reportBreadcrumb(message: String)

    fun reportNonFatalError(throwable: Throwable)

    fun reportBreadcrumbWithMetadata(
        message: String,
        metaData: Map<String, Any>,
        breadCrumbType: BreadcrumbType
    )

    fun sendLogs(throwable: Throwable?, isOOMError: Boolean, activity: FragmentActivity)
    fun getErrorReportingSettings(): ErrorReportingSettings?

    /**
     * Returns true if at least one ANR was detected in last run
     */
    fun wasAnrDetected(): Boolean

    data class ErrorReportingSettings(
        val enabled: Boolean?,
        val logsEnabled: Boolean?
    )
}
