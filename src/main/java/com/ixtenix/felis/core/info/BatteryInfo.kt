package com.ixtenix.felis.core.info

/**
 * Battery charge in percent and whether it is charging (a full battery counts as charging).
 */
data class BatteryInfo(
    val level: Int,
    val isCharging: Boolean,
)
