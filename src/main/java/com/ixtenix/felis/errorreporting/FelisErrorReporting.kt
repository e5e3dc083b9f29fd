/*
 * Holds one list of ErrorReportingProvider instances and forwards each reporting call to every
 * provider in list order. The list stays null until load runs, and until then each forwarding call
 * does nothing while the queries return false or null. The query methods return at the first
 * provider that reports true or non-null settings.
 */
package com.ixtenix.felis.errorreporting

import android.content.Context

import androidx.fragment.app.FragmentActivity

import app.errorreporting.ErrorReporterLoader
import app.errorreporting.ErrorReportingComponent

import breadcrumb.BreadcrumbType

import com.ixtenix.felis.errorreporting.ErrorReportingProvider.ErrorReportingSettings

import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory

/**
 * An entry point for reporting and consuming any [ErrorReportingProvider] type classes
 */
object FelisErrorReporting {

    private var component: ErrorReportingComponent? = null
    /**
     * This is null before load, and each call to load replaces it with the list resolved from a
     * new component.
     */
    private var reportingProviders: List<ErrorReportingProvider>? = null

    @JvmStatic
    fun addMetadata(section: String, key: String, metadata: Any) {
        reportingProviders?.forEach {
            it.addMetadata(section, key, metadata)
        }
    }

    @JvmStatic
    fun isLastRunCrashed(): Boolean {
        // Returns true at the first provider that reports true, and treats null and false alike,
        // so with no providers or none loaded the result is false.
        reportingProviders?.forEach {
            if (it.isLastRunCrashed() == true) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun reportBreadcrumb(tag: String, message: String) {
        // The tag goes in brackets before the message, so tag "Ads" and message "shown" become
        // "[Ads] shown". The result then goes through the single-argument overload.
        reportBreadcrumb("[$tag] $message")
    }

    @JvmStatic
    fun reportBreadcrumbWithMetadata(
        message: String,
        metadata: Map<String, Any>,
        type: BreadcrumbType,
    ) {
        reportingProviders?.forEach {
            it.reportBreadcrumbWithMetadata(message, metadata, type)
        }
    }

    @JvmStatic
    fun reportNonFatalError(e: Throwable) {
        reportingProviders?.forEach {
            it.reportNonFatalError(e)
        }
    }

    @JvmStatic
    fun sendLogs(throwable: Throwable?, isOOM: Boolean, fragmentActivity: FragmentActivity) {
        reportingProviders?.forEach {
            it.sendLogs(throwable, isOOM, fragmentActivity)
        }
    }

    /**
     * The user asked to mail the logs: the same fan-out as [sendLogs], with no error and not an
     * out-of-memory report.
     */
    @JvmStatic
    fun sendLogsViaEmail(fragmentActivity: FragmentActivity) {
        sendLogs(null, false, fragmentActivity)
    }

    fun getErrorReportingSettings(): ErrorReportingSettings? {
        reportingProviders?.forEach {
            // The first non-null settings win. If provider A returns null and B returns settings,
            // B's are returned and later providers are not asked.
            it.getErrorReportingSettings()?.let { settings -> return settings }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    internal fun load(context: Context) {
        // Builds the component by hand and resolves the provider list once
        val errorReportingComponent = ErrorReportingComponent()
        val contextFactory = InstanceFactory.create(context)
        // DoubleCheck memoizes the loader, so this component creates the provider list at most
        // once, and the context is handed over as an already-built instance.
        val reportingProvidersProvider = DoubleCheck.provider(ErrorReporterLoader(contextFactory))
        errorReportingComponent.reportingProvidersProvider = reportingProvidersProvider
        component = errorReportingComponent
        // The cast is unchecked, so an element of another type would fail at its first use in a
        // forwarding call rather than here.
        reportingProviders = reportingProvidersProvider.get() as List<ErrorReportingProvider>
    }

    fun setErrorReportingSettings(errorReportingSettings: ErrorReportingSettings) {
        throw NullPointerException()
    }

    /**
     * Returns true if at least one ANR was detected in last run
     */
    fun wasAnrDetected(): Boolean {
        // orEmpty makes the unloaded case behave like an empty provider list, which ends in false.
        reportingProviders.orEmpty().forEach {
            if (it.wasAnrDetected()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun reportBreadcrumb(message: String) {
        reportingProviders?.forEach {
            it.reportBreadcrumb(message)
        }
    }

    @JvmStatic
    fun addMetadata(section: String, metadata: Map<String, Any>) {
        reportingProviders?.forEach {
            it.addMetadataMap(section, metadata)
        }
    }
}
