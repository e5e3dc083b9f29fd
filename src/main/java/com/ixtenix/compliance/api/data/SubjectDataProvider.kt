/*
 * Reads the user's id, region, protection flag and the data a requester may see.
 */
package com.ixtenix.compliance.api.data

interface SubjectDataProvider {
    fun getSubjectId(): String?

    fun getSubjectRegion(): String?

    fun isSubjectProtected(): Boolean?

    fun getSubjectData(requester: SubjectData.Requester): SubjectData?
}
