package app.billing.exceptions

/**
 * No completed purchase is stored for the product being consumed (BillingCore.consume).
 */
class PurchaseNotFoundException : Exception()
