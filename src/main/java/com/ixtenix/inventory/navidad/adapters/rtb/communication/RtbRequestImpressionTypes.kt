/*
 * Two impression kinds, banner and video, whose names @Keep preserves against shrinking.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import androidx.annotation.Keep

@Keep
enum class RtbRequestImpressionTypes {
    BANNER, VIDEO
}
