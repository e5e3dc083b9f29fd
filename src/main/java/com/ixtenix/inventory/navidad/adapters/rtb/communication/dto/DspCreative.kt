/*
 * Models a DSP creative in three JSON shapes, each exposing the markup to render as ad and its
 * kind as type. Default wraps a bare html string. IxbeVan and TalbeVio both hold optional mraid
 * and vast parts and share TalbeVio's Mraid and Vast classes. Both pick vast when its video text
 * is non-empty, else mraid. Moshi builds Default and IxbeVan through the adapter classes named
 * after them.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
sealed class DspCreative {
    abstract val ad: String
    abstract val type: BidType

    @Keep
    @JsonClass(generateAdapter = true)
    data class Default(@Json(name = "html") val creative: String?, @Transient val overrideType: BidType? = null) : DspCreative() {
        override val ad: String
            get() = creative.orEmpty()
        override val type: BidType
            get() = overrideType ?: BidType.MRAID
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class IxbeVan(
        @Json(name = "mraid")
        val mraid: TalbeVio.Mraid? = null,
        @Json(name = "vast")
        val vast: TalbeVio.Vast? = null,
        @Json(name = "options")
        val options: Options? = null
    ) : DspCreative() {

        /**
         * Prefers a non-empty vast video, then the mraid html, then an empty string.
         */
        override val ad: String
            get() = vast?.creative?.takeIf { it.isNotEmpty() } ?: mraid?.creative ?: ""

        /**
         * This type must agree with ad: vast "" with mraid "<x>" gives ad "<x>" and type MRAID,
         * while a null vast and null mraid give ad "" and MRAID.
         */
        override val type: BidType
            get() = when {
                !vast?.creative.isNullOrEmpty() -> BidType.VAST
                else -> BidType.MRAID
            }

        @Keep
        @JsonClass(generateAdapter = true)
        data class Options(
            @Json(name = "width")
            val width: Int? = null,
            @Json(name = "height")
            val height: Int? = null,
            @Json(name = "heightScale")
            val overlayUrl: Double? = null
        )
    }

    /**
     * Unlike IxbeVan, the vast part here comes from the JSON key video, and gridButton has no
     * default, so it must be supplied.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class TalbeVio(
        @Json(name = "gridButton")
        val imageButton: GridButton,
        @Json(name = "mraid")
        val mraid: Mraid? = null,
        @Json(name = "video")
        val vast: Vast? = null
    ) : DspCreative() {

        override val ad: String
            get() = vast?.creative?.takeIf { it.isNotEmpty() } ?: mraid?.creative ?: ""

        override val type: BidType
            get() = when {
                !vast?.creative.isNullOrEmpty() -> BidType.VAST
                else -> BidType.MRAID
            }

        @Keep
        @JsonClass(generateAdapter = true)
        data class GridButton(
            @Json(name = "url")
            val imageUrl: String
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Mraid(
            @Json(name = "html")
            val creative: String
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Vast(
            @Json(name = "video")
            val creative: String
        )
    }
}
