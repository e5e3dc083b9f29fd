package app.lornetia

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.authentication.AuthenticationProvider
import garriza.GarriZaRequest
import app.heartbeat.DeviceInfo
import app.analytics3.AnalyticsTracker
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import account.AccountInfo

class LorneTiaController(
    private val activity: FragmentActivity,
    private val activityScope: LifecycleCoroutineScope,
    private val compliance: Compliance,
    private val garriZaRequest: GarriZaRequest,
    private val settings: LorneTiaAds,
    private val ads: DeviceInfo,
    private val skipConsent: Boolean,
    private val analytics: AnalyticsTracker,
    private val ioDispatcher: CoroutineDispatcher,
    private val sharedPreferences: fp.a_2<SharedPreferences>,
) : AdEventListener {

    /**
     * Completes only after a pass that reaches the end. A retry whose init is not fully configured
     * returns before this, so anyone awaiting it keeps waiting for a later successful pass.
     */
    val initialized = CompletableDeferred<Unit>()

    /**
     * With retry set, any result other than INITIALIZED_AND_CONFIGURED resumes the caller with
     * AdInitializeException. Without retry, every init result counts as success.
     */
    private suspend fun ensureInitializeSuccess(retry: Boolean): Unit =
        suspendCancellableCoroutine { continuation ->
            ensureInitializeSuccessInternal(retry, continuation)
        }

    private fun ensureInitializeSuccessInternal(
        retry: Boolean,
        continuation: CancellableContinuation<Unit>
    ) {
        // Runs on the activity's lifecycle scope, not the caller's. The isActive checks keep a
        // waiter that was cancelled in the meantime from being resumed.
        activityScope.launch {
            LorneTiaLogger.logBreadcrumb("Waiting privacy consent")
            // Consent is settled before the ad framework initializes. skipConsent bypasses the
            // consent request entirely.
            if (!skipConsent) {
                waitPrivacyConsent()
            }
            val adInitialized = ads.initialize(activity)
            LorneTiaLogger.logBreadcrumb("Framework initialized $adInitialized")
            if (retry && adInitialized != Initialized.INITIALIZED_AND_CONFIGURED) {
                if (continuation.isActive) {
                    continuation.resumeWithException(
                        AdInitializeException("Error during starting flow execution.")
                    )
                }
                return@launch
            }
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
            initialized.complete(Unit)
        }
    }

    /**
     * Resumes on the first compliance callback. Any further callbacks are dropped by the isActive
     * check.
     */
    private suspend fun waitPrivacyConsent() {
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            compliance.requestPrivacyConsent(activity) {
                LorneTiaLogger.logBreadcrumb("Compliance is ready - panel already handled")
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }

    private suspend fun getLastAuthenticationTime(accountInfo: AccountInfo): Long = withContext(ioDispatcher) {
        // Returns 0 when no authentication time has been stored yet.
        val authTime = sharedPreferences.get().getLong(AuthenticationConstants.PREF_AUTHENTICATION_TIME, 0L)

        LorneTiaLogger.logBreadcrumb(
            "Last Authentication Time: $authTime, current account info: $accountInfo"
        )

        return@withContext authTime
    }

    private suspend fun updateLastAuthenticationTime(accountInfo: AccountInfo): Unit = withContext(ioDispatcher) {
        // The time is stored in epoch milliseconds. apply() persists asynchronously, so a read
        // straight after may come before the disk write.
        sharedPreferences.get()
            .edit()
            .putLong(AuthenticationConstants.PREF_AUTHENTICATION_TIME, System.currentTimeMillis())
            .putString(AuthenticationConstants.PREF_LAST_AUTHENTICATED_ACCOUNT, accountInfo.toString())
            .apply()
    }

    override fun onAdEvent(progressUpdated: (Float) -> Unit, onFinish: () -> Unit) {
        LorneTiaLogger.logBreadcrumb("Running onFinish()...")
        // The callback runs to completion before the external permissions request starts.
        activityScope.launch {
            onFinish()
            garriZaRequest.startGarriZaRequest()
            LorneTiaLogger.logBreadcrumb("Flow results posted.")
        }
    }

    /**
     * Resumes on the first auth state callback, whether or not sign-in succeeded. When already
     * signed in, it resumes at once.
     */
    private suspend fun manualSignIn(): Unit =
        suspendCancellableCoroutine { continuation ->
            with(AuthenticationProvider) {
                if (!isSignedIn()) {
                    LorneTiaLogger.logBreadcrumb("Manual sign in")
                    addAuthStateListener {
                        LorneTiaLogger.logBreadcrumb("manualSignIn()")
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                    // The listener is registered before signIn so that a state change raised
                    // during signIn is not missed.
                    signIn(activity)
                } else {
                    LorneTiaLogger.logBreadcrumb("Already signed in")
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
            }
        }
}
