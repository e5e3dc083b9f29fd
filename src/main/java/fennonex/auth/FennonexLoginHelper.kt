/*
 * Wraps the CCPay SDK login so that sign-in can ask for auto-login and pass a listener for the
 * result.
 */
package fennonex.auth

import android.app.Activity
import com.garnorio.ccpay.sdk.CCPaySdk
import com.garnorio.ccsdk.SdkLoginListener

class FennonexLoginHelper {
    fun loginWithCC(activity: Activity, autoLogin: Boolean, listener: SdkLoginListener) {
        CCPaySdk.getInstance().login(activity, autoLogin, listener)
    }
}
