/*
 * An iap tracker event labelled with the success flag and valued with the transaction id.
 */
package app.service.factory

import tf.TrackerEvent

class LoadProductsFinishedEvent(
        timestamp: Long,
        transactionId: String?,
        isSuccess: Boolean
) : TrackerEvent("iap", "load-products-finished", label = isSuccess.toString(), value = transactionId, secureTs = timestamp)
