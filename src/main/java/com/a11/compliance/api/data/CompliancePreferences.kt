package com.a11.compliance.api.data

/** What the compliance core knows about the user. */
interface CompliancePreferences {
    val preferenceId: String?

    val regulationName: String

    val isAgeLimitPassed: Boolean?

    fun getSubjectData(requester: SubjectData.Requester): SubjectData?
}
