/*
 * Holds the options a renderer reads, with a Moshi-generated adapter for the part that is stored.
 * Fields marked @Json are read and written under short keys. Fields marked @Transient exist only
 * at runtime and take their defaults when an object is decoded. receiver is the only var, so it
 * can be attached after the object is built.
 */
package com.ixtenix.inventory.renderer.common

import app.fullscreen2.Insets
import app.fullscreen2.ResultSender
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import `in`.OmSettings
import kotlin.time.DurationUnit
import kotlin.time.Duration
import kotlin.time.toDuration

/**
 * The timing fields are nullable Durations that default to two seconds and five seconds. Being a
 * data class, copy() can change one field, such as isRewarded, and keep all the others.
 */
@JsonClass(generateAdapter = true)
data class RendererSettings(
    @Json(name = "eCA") val enableClickAfter: Duration? = 2.toDuration(DurationUnit.SECONDS),
    @Json(name = "") val showCloseButtonAfter: Duration? = 5.toDuration(DurationUnit.SECONDS),
    @Json(name = "iBR") val useInternalBrowser: Boolean = false,
    @Json(name = "uSO") val useInlineInstall: Boolean = true,
    @Json(name = "") val isSkipDialogEnabled: Boolean = true,
    @Json(name = "iSA") val isIgnoreSafeArea: Boolean? = false,
    @Json(name = "pIB") val preloadInBackground: Boolean? = false,
    @Transient val userAgent: String = "",
    @Transient val isFullscreen: Boolean? = false,
    @Transient val isLandscape: Boolean? = false,
    @Transient val isRewarded: Boolean = false,
    @Transient val omSettings: OmSettings = OmSettings(),
    @Transient val backPressEnabled: Boolean = true,
    @Transient val mraidLoggingEnabled: Boolean = false,
    @Transient val orientation: Int? = null,
    @Transient var receiver: ResultSender? = null,
    @Transient val insets: Insets? = null
)
