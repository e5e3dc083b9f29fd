package com.ixtenix.engine.billing.message

/** Sent with _OnBuyComplete; price and priceSign are both set or both null. */
data class OnBuyCompleteMessage(
    val iapId: String,
    val transactionId: String,
    val price: Float?,
    val priceSign: String?,
)

/** Sent with _OnBuyPending. */
data class OnBuyPendingMessage(val iapId: String)

/** One entry of the list sent with _OnStoreDataLoad. */
data class OnStoreDataLoadMessage(
    val iapId: String,
    val title: String,
    val originalPrice: Float?,
    val priceId: String,
    val price: Float?,
    val priceSign: String,
    val active: Boolean?,
    val pendingTransaction: Boolean,
)

/** One product of the engine's startLoadingStoreDataWithType list. */
data class Product(val id: String, val type: ProductType?)

enum class ProductType { Consumable, NonConsumable, Subscription }
