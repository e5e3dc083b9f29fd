/*
 * Immutable payload holding one flag that switches adaptive banners off.
 */
package com.ixtenix.inventory.navidad.adapters.fennonex

import androidx.annotation.Keep

@Keep
class FennoNexPayloadData(val disableAdaptiveBanners: Boolean) {

    companion object
}
