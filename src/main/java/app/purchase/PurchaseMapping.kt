/*
 * Maps ChinaProductDetails and ChinaPendingPurchase to InAppPurchase records. Both are marked
 * Purchased, take the given custom string and have fixed false flags. When no token is passed, the
 * token field gets SecurityUtil.md5 of the transaction id joined with the current epoch
 * milliseconds.
 */
package app.purchase

import app.billing2.InAppPurchase
import app.util4.SecurityUtil
import billing.ChinaProductDetails
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase

internal fun ChinaProductDetails.mapToInAppPurchase(
  token: String = "",
  custom: String = ""
): InAppPurchase {

  val purchaseState = Purchase.State.Purchased

  // Because the time is part of the input, calls made in different milliseconds for the same
  // transaction hash different strings.
  val hash = if (token.isEmpty()) {
    SecurityUtil.md5("${transactionId}${System.currentTimeMillis()}")
  } else {
    token
  }

  return InAppPurchase(
    details.id,
    transactionId,
    hash,
    purchaseState,
    false,
    custom,
    false
  )
}

internal fun ChinaPendingPurchase.mapToInAppPurchase(
  token: String = "",
  custom: String = ""
): InAppPurchase {

  val purchaseState = Purchase.State.Purchased

  val hash = if (token.isEmpty()) {
    SecurityUtil.md5("${transactionId}${System.currentTimeMillis()}")
  } else {
    token
  }

  return InAppPurchase(
    productId,
    transactionId,
    hash,
    purchaseState,
    false,
    custom,
    false
  )
}
