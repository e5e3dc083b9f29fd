package app.billing3

import app.billing2.PurchaseHistoryRecord

/**
 * What the store's history source answers: its purchase history records.
 */
typealias PurchaseHistoryResult = List<PurchaseHistoryRecord>
