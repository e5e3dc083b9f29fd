package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep

/**
 * User object of a resolved request echoed in a debug response.
 */
@Keep
data class User(val yob: Int? = null, val gender: String? = null, val ext: Map<String, Any?>? = null)
