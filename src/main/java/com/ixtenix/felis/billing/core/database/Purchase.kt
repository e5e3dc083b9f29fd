package com.ixtenix.felis.billing.core.database

import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

/**
 * A purchase row of table `purchases` in `felis_billing.db` (see BillingDatabase_Impl for the schema).
 * Parameters follow the column order id, pId, tId, t, p, prS, vS, vD, iP, c, pT.
 */
data class Purchase(
    @JvmField val id: Long,
    @JvmField val productId: String,
    @JvmField val transactionId: String?,
    @JvmField val token: String,
    @JvmField val orderId: String?,
    @JvmField val status: PurchaseStatus,
    @JvmField val verificationState: VerificationState,
    @JvmField val verificationData: PurchaseVerificationDataImpl?,
    @JvmField val promotional: Boolean,
    @JvmField val custom: String?,
    @JvmField val paymentType: String?,
)
