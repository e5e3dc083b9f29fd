/*
 * The contract for a product: its id and how it is sold.
 */
package com.ixtenix.felis.billing.api

import androidx.annotation.Keep

/**
 * Interface for defining in-app products
 */
interface InAppProduct {
    val id: String
    val type: InAppProductType

    @Keep
    enum class InAppProductType {
        Consumable,

        NonConsumable,

        Subscription
    }
}
