/*
 * A plain InAppProduct. Equality and hashCode depend only on id and type.
 */
package com.ixtenix.felis.billing.api

data class InAppProductImpl(
    override val id: String,
    override val type: InAppProduct.InAppProductType
) : InAppProduct
