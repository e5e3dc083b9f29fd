package com.a11.compliance.api.data

/** The user's data a requester may see. */
data class SubjectData(
    val age: Int?,
    val gender: String?,
) {
    sealed class Requester {
        object Default : Requester()

        class Identified(val id: String) : Requester()
    }
}
