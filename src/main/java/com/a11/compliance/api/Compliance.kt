package com.a11.compliance.api

import android.app.Activity
import com.a11.compliance.api.data.CompliancePreferences

/** The compliance core that the public [com.ixtenix.compliance.api.Compliance] runs on. */
interface Compliance {
    val preferences: CompliancePreferences

    fun getComplianceChecker(): ComplianceChecker

    fun startCollectingPreferences(activity: Activity, preferenceCollectorId: String)

    companion object {
        /** The compliance core of the process. */
        val instance: Compliance by lazy { app.callbacks.ComplianceImpl() }
    }
}
