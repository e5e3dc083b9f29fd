package com.ixtenix.compliance.api

import android.app.Activity
import android.content.Context
import app.settings.AdsConfig
import app.settings.SettingsCallback
import component.Component
import com.ixtenix.compliance.api.data.SubjectDataProvider
import subject.SubjectContext

/**
 * The app's consent and compliance service: collects the user's preferences, answers compliance
 * checks and tells listeners when the stored state changes. It is found by lookup and loaded with
 * the context (ComplianceProvider).
 */
interface Compliance : Component<Any> {
    fun getVersion(): String

    fun initialize(context: Context, complianceSettings: AdsConfig)

    /** Shows the consent screen unless privacy consent was already given; [listener] runs once it is handled. */
    fun collectPreferencesIfNeeded(activity: Activity, listener: () -> Unit)

    fun startPreferenceCollector(activity: Activity, preferenceCollectorId: String)

    fun setBirthYear(birthYear: Int)

    fun addListener(listener: SettingsCallback)

    fun removeListener(listener: SettingsCallback)

    fun getSubjectDataProvider(): SubjectDataProvider

    fun getComplianceChecker(): ComplianceChecker

    fun showPreferenceSettings(activity: Activity)

    fun canShowPreferenceSettings(): Boolean

    fun isCollectionPending(): Boolean

    fun updateState(subjectContext: SubjectContext)

    fun clear()

    /** Whether the stored compliance state has been loaded, so that its answers hold. */
    fun isReady(): Boolean

    fun getComplianceState(): ComplianceState
}
