package com.ixtenix.compliance.api.data

/** What the app may tell a requester about the user. */
data class SubjectData(
    val age: Int?,
    val gender: String?,
) {
    sealed class Requester {
        object Default : Requester()

        class Bidder(val bidderId: String) : Requester()
    }
}
