package app.input

import android.app.Activity
import app.billing2.InAppPurchase
import billing.ChinaProductDetails
import com.garnorio.ccpay.bean.PlayUserInfo
import com.garnorio.ccpay.sdk.CCPaySdk
import com.qq.e.R
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingPayHelper {
    /**
     * Suspends until CompositeHelper resumes with the mapped purchase or an exception for codes
     * 201..204. Other codes leave it suspended until cancelled.
     */
    internal suspend fun startPay(activity: Activity, transaction: ChinaProductDetails): InAppPurchase =
        suspendCancellableCoroutine<Any?> { cont ->
            CCPaySdk.getInstance().pay4OLGame(
                activity,
                transaction.transactionId,
                "",
                transaction.description,
                transaction.amount.toString(),
                "",
                PlayUserInfo().apply {
                    // Fixed player info: data type 4, server 1, server name from the app name.
                    setDataType(4)
                    setServerID(1)
                    setServerName(activity.getString(R.string.app_name))
                },
                CompositeHelper(
                    cont,
                    transaction,
                )
            )
        } as InAppPurchase
}
