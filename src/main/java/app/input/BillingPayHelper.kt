package app.input

import android.app.Activity
import app.billing2.InAppPurchase
import app.purchase.mapToInAppPurchase
import billing.ChinaProductDetails
import com.garnorio.ccpay.bean.PlayUserInfo
import com.garnorio.ccpay.sdk.CCPaySdk
import com.garnorio.ccsdk.SdkPayListener
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingPayHelper {
    /**
     * Suspends until the pay listener resumes with the mapped purchase or an exception for codes
     * 201..204. Other codes leave it suspended until cancelled.
     */
    internal suspend fun startPay(activity: Activity, transaction: ChinaProductDetails): InAppPurchase =
        suspendCancellableCoroutine<Any?> { continuation ->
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
                object : SdkPayListener {
                    override fun onPayResult(code: Int, message: String?, data: String?) {
                        // The continuation can be resumed only once. The isActive checks skip a
                        // continuation that is already resumed or cancelled.
                        when (code) {
                            // Success resumes with the purchase mapped from the product details.
                            200 -> continuation.takeIf { it.isActive }
                                ?.resume(transaction.mapToInAppPurchase())
                            201 -> continuation.takeIf { it.isActive }
                                ?.resumeWithException(Exception("error code: 201 Fennonex billing pay error by user"))
                            202 -> continuation.takeIf { it.isActive }
                                ?.resumeWithException(Exception("error code: 202 Fennonex billing unknown by user"))
                            203 -> continuation.takeIf { it.isActive }
                                ?.resumeWithException(Exception("error code: 203 Fennonex billing canceled by user"))
                            204 -> continuation.takeIf { it.isActive }
                                ?.resumeWithException(Exception("error code: 204 Fennonex billing canceled user auth"))
                            else -> {}
                        }
                    }
                }
            )
        } as InAppPurchase
}
