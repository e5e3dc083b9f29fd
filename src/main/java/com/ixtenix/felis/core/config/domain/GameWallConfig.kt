/*
 * Holds the game wall settings. Every property has a default, so a GameWallConfig can be built
 * with no arguments.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

/**
 * rewardInterval is nullable but defaults to 0 rather than null.
 */
@JsonClass(generateAdapter = true)
data class GameWallConfig(
    val enabled: Boolean = true,
    val showAdBanner: Boolean = false,
    val showAdLabel: Boolean = true,
    val offers: List<Offer> = emptyList(),
    val connectedApps: List<ConnectedApp> = emptyList(),
    val layoutSettings: List<LayoutSetting> = emptyList(),
    val rewardEnabled: Boolean = false,
    val rewardAmount: Int = 0,
    val rewardInterval: Int? = 0,
    val impressionUrl: String? = null,
    val boardingIconsSession: Int = 0,
    val boardingVideoUnitSession: Int = 0,
    val showVideoGallery: Boolean = false,
)
