/*
 * Bridges the SDK's login callbacks to a suspended coroutine. On success it reports player data to
 * the SDK and resumes with an AccountInfo. On failure or cancel it resumes with an AuthException,
 * using code 1003 or 1201.
 */
package fennonex.auth

import android.app.Activity
import app.authentication.AccountInfo
import app.authentication.AuthException
import com.garnorio.ccpay.bean.PlayUserInfo
import com.garnorio.ccpay.sdk.CCPaySdk
import com.garnorio.ccsdk.SdkLoginListener
import com.garnorio.ccsdk.SdkUser
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class FennonexLoginListener(
    private val activity: Activity,
    private val loginHelper: FennonexLoginHelper,
    private val continuation: CancellableContinuation<AccountInfo>
) : SdkLoginListener {
    /**
     * Only one callback may fire per login, because resuming the continuation twice throws
     * IllegalStateException.
     */
    override fun onLoginSuccess(sdkUser: SdkUser) {
        val ccPaySdk = CCPaySdk.getInstance()
        ccPaySdk.onResume(activity)
        val playerUserInfo = PlayUserInfo()
        playerUserInfo.dataType = 3
        playerUserInfo.serverID = 1
        // The app name from resources is submitted as the server name, together with server ID 1.
        playerUserInfo.serverName = activity.getString(R.string.app_name)
        ccPaySdk.submitExtraData(playerUserInfo)
        continuation.resume(AccountInfo(sdkUser.uid, sdkUser.userName))
    }

    override fun onLoginFail(msg: String) {
        continuation.resumeWithException(AuthException(1003, "Fennonex loginFail Msg: $msg"))
    }

    override fun onLoginCancel() {
        continuation.resumeWithException(AuthException(1201, "fennonex login fail with empty open id"))
    }
}
