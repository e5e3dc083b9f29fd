package app.billing

/**
 * A billing part that registers its own purchase listener when built; BillingCore keeps it for
 * as long as billing is loaded (PurchaseGuard).
 */
interface PurchaseListenerComponent
