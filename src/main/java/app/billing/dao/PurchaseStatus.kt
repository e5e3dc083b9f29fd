package app.billing.dao

/**
 * Processing state of a stored purchase. Stored as its ordinal (column `prS`).
 */
enum class PurchaseStatus {
    BuyPending,
    BuyCompleted,
    ConfirmedByConsumer,
    ConfirmedOnStore,
    Expired,
}
