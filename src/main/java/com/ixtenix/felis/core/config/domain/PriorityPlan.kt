/*
 * Names five plan kinds; @Keep preserves the enum during code shrinking.
 */
package com.ixtenix.felis.core.config.domain

import androidx.annotation.Keep

@Keep
enum class PriorityPlan {
    MINI_GAME,
    CP,
    NATIVE_AD,
    APP,
    AD
}
