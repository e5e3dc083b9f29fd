package com.ixtenix.inventory.api.core

import app.ads.AdType

/**
 * The ad units the game places. Written from its callers: the ads config names each unit by [id]
 * (its display name), and [type] is the format the unit shows.
 */
enum class AdUnits(val type: AdType) {
    DEFAULT_BANNER(AdType.BANNER),
    ADJUSTABLE_BANNER(AdType.BANNER),
    TTFTV_MREC(AdType.MREC),
    DEFAULT_INTERSTITIAL(AdType.INTERSTITIAL),
    DEFAULT_REWARDED(AdType.REWARDED),
    DEFAULT_NATIVE(AdType.NATIVE),
    DEFAULT_SPLASH(AdType.SPLASH),
    HOT_SPLASH(AdType.SPLASH),
    DEFAULT_DREAM_BUBBLE(AdType.DREAM_BUBBLE),
    DEFAULT_AUTO_NEWS(AdType.AUTO_NEWS),
    DEFAULT_MANUAL_NEWS(AdType.MANUAL_NEWS),
    DEFAULT_GAME_WALL_GRID(AdType.NATIVE);

    val id: String
        get() = name

    companion object {
        @JvmStatic
        fun findName(name: String?): AdUnits? = entries.firstOrNull { it.id == name }

        @JvmStatic
        fun fromString(name: String?): AdUnits? = findName(name)
    }
}
