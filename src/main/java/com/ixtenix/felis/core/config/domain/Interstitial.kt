package com.ixtenix.felis.core.config.domain

/**
 * Interstitial pacing from the config, all times in milliseconds.
 */
data class Interstitial(
    val loadFailDelay: Long,
    val interval: Long,
    val showFirstAfter: Long,
    val showLastBefore: Long,
    val showNextAfter: Long,
    val showLastSessionBefore: Long,
    val maxNumberOfAds: Int,
    val transitions: List<Transition>,
)

/** A scene change between which an interstitial may show. */
data class Transition(val from: String, val to: String)

/** One game wall layout unit and the plans that fill it. */
data class LayoutSetting(
    val unitType: String,
    val priorityPlans: List<PriorityPlan>,
    val maxPositions: Int?,
)
