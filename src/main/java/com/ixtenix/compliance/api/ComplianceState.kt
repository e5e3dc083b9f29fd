package com.ixtenix.compliance.api

import com.ixtenix.compliance.api.data.SubjectData

/**
 * The stored compliance state as the ads read it: the user's age gate, the regulation that applies
 * and what a requester may know about the user. Written from app.inventory.network.ComplianceAdapter.
 */
interface ComplianceState {
    /** Null while the user has not answered the age gate. */
    fun isAgeGatePassed(): Boolean?

    /** The name of the regulation that applies to the user. */
    fun getJurisdictionZone(): String

    fun getSubjectData(requester: SubjectData.Requester): SubjectData?
}

/** Whether the user's regulation guards anything by an age gate. */
class AgeGateSettings(val enabled: Boolean)
