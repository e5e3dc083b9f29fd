package app.billing

import app.billing2.PurchaseHistoryRecord

/**
 * The store's purchase history source that BillingCore hands to HistoryRepository
 * (BillingCore.loadPurchaseHistoryRecords): it answers once, through the callback.
 */
typealias SuccessCallbackAdapter = (ResultCallback<List<PurchaseHistoryRecord>>) -> Unit
