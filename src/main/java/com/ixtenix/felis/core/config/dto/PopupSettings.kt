/*
 * Holds popup display settings: a required id, optional integer silence durations, session counts
 * and caps, and an optional list of Transition that defaults to null. Only id, sSSD, dC, fSC and
 * aUC carry non-empty JSON keys.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopupSettings(@Json(name = "id") val id: String,
                         @Json(name = "") val firstStartSilenceDuration: Int?,
                         @Json(name = "") val firstStartSilenceSessionCount: Int?,
                         @Json(name = "") val prepareSessionSilenceDuration: Int?,
                         @Json(name = "") val prepareLastShowSilenceDuration: Int?,
                         @Json(name = "sSSD") val showSessionSilenceDuration: Int?,
                         @Json(name = "") val showLastShowSilenceDuration: Int?,
                         @Json(name = "dC") val dailyCap: Int?,
                         @Json(name = "fSC") val firstStartCap: Int?,
                         @Json(name = "aUC") val appUpdateCap: Int?,
                         @Json(name = "") val lastShowSilenceSessionCount: Int?,
                         @Json(name = "") val validTransitionList: List<Transition>? = null)
