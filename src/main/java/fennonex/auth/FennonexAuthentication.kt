/*
 * Connects the CCPay SDK to the app's AuthenticationCore. load attaches the SDK to the
 * application, and initSdk finishes setup on an activity. providerSignIn turns the SDK's
 * callback-based login into a suspend call through FennonexLoginListener. On success it records
 * the account, tracks an analytics event for the sign-in mode, completes both pending deferreds
 * and notifies listeners. AuthException failures go to handleAuthError, and activity results and
 * exit requests are passed on to the SDK.
 */
package fennonex.auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.authentication.AccountInfo
import app.authentication.AuthException
import app.authentication.AuthenticationCore
import app.bootstrap.AppServices
import app.notifications.FelisEvent
import com.garnorio.ccpay.sdk.CCPaySdk
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class FennonexAuthentication : AuthenticationCore() {
    /**
     * Created in load, so calling providerSignIn before load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginHelper: FennonexLoginHelper

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        CCPaySdk.getInstance().onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun load(arg: Context) {
        super.load(arg)
        // Touch the shared app services before the SDK is attached
        AppServices.instance
        loginHelper = FennonexLoginHelper()
        // Needs the Context's applicationContext to be an Application, or the cast throws
        // ClassCastException.
        CCPaySdk.getInstance().attachBaseContext(arg.applicationContext as Application, arg)
        CCPaySdk.getInstance().onCreate(arg.applicationContext as Application)
    }

    override fun initSdk(activity: Activity) {
        CCPaySdk.getInstance().initAfterPrivacyAgree(activity.application)
        CCPaySdk.getInstance().init(activity)
        CCPaySdk.getInstance().onCreate(activity)
    }

    override fun providerSignIn(activity: Activity) {
        scope.launch {
            runCatching {
                // Suspends until the listener resumes with an AccountInfo or an AuthException;
                // runCatching wraps either outcome in a Result.
                suspendCancellableCoroutine<AccountInfo> { cont ->
                    loginHelper.loginWithCC(activity, true, FennonexLoginListener(activity, loginHelper, cont))
                }
            }.onSuccess { accountInfo ->
                val mode = accountInfo.signInMode

                popupNavigator.onClose()

                signedIn = true
                playerId = accountInfo.uid
                playerDisplayName = accountInfo.userName

                // Sign-in modes other than AUTO and MANUAL are signed in without any analytics
                // event.
                when (mode) {
                    AccountInfo.SignInMode.AUTO -> {
                        analytics.trackEvent(
                            FelisEvent(
                                "store-login",
                                "auto-signin-successful",
                                nonInteraction = true,
                                sendNow = true
                            )
                        )
                    }

                    AccountInfo.SignInMode.MANUAL -> {
                        analytics.trackEvent(
                            FelisEvent(
                                "store-login",
                                "signin-successful",
                                nonInteraction = true,
                                sendNow = true
                            )
                        )
                    }

                    else -> {
                    }
                }

                // Both deferreds are completed with true and then cleared, so each one is
                // completed at most once.
                failureDeferred?.complete(true)
                failureDeferred = null
                successDeferred?.complete(true)
                successDeferred = null

                // The listener list is copied under its lock and the callbacks run on the copy
                // outside it, so a listener that changes the list does not break the iteration.
                synchronized(listeners) {
                    listeners.toList()
                }.forEach { listener -> listener.onSignedIn(accountInfo) }
            }.getOrElse { throwable ->
                when (throwable) {
                    is AuthException -> {
                        handleAuthError(throwable)
                    }

                    else -> {
                        // Non-auth failures, including cancellation, are rethrown inside the
                        // launched coroutine.
                        throw throwable
                    }
                }
            }
        }
    }

    override fun exit(activity: FragmentActivity): Boolean {
        scope.launch {
            CCPaySdk.getInstance().exitApp(activity, true, FennonexExitListener(activity))
        }
        // Returns true at once; the SDK exit runs later in the launched coroutine.
        return true
    }

    override fun runCallback(activity: FragmentActivity, task: () -> Unit) {
        // Runs the task immediately on the calling thread.
        task()
    }
}
