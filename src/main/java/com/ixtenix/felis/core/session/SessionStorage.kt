package com.ixtenix.felis.core.session

/**
 * Where the last session's id, start and end are kept between runs.
 */
interface SessionStorage {
    var id: Long
    var startTime: Long
    var endTime: Long

    /** Wall time now, from the storage's clock. */
    fun now(): Long
}
