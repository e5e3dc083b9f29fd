package app.lornetia

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationProvider
import garriza.GarriZaRequest
import app.heartbeat.HeartbeatTrigger
import app.analytics3.AnalyticsTracker
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import app.authentication.AccountInfo
import zenvario.DefaultZenvaRio
import zenvario.ZenvaRio

/**
 * The starting flow: privacy consent and the external permissions request (China), the
 * authentication's initialization and the splash ad's load (onStart); once the post-loading
 * dialog starts, the splash ad, the manual sign-in when it is mandatory and the anti-addiction
 * checks (onFinish).
 */
class LorneTiaController(
    val activity: FragmentActivity,
    val activityScope: LifecycleCoroutineScope,
    val compliance: Compliance,
    val garriZaRequest: GarriZaRequest,
    val preloader: LorneTiaAds,
    val heartbeat: HeartbeatTrigger,
    val isChina: Boolean,
    val analytics: AnalyticsTracker,
    val ioDispatcher: CoroutineDispatcher,
    val sharedPreferences: dagger.Lazy<SharedPreferences>,
) : AdEventListener {

    val authentication: Authentication = AuthenticationProvider
    val zenvaRio: ZenvaRio = DefaultZenvaRio
    val scope get() = activityScope

    /** Completed once the anti-addiction checks have passed; the sign-in events wait for it. */
    val zenvaRioCompleted = CompletableDeferred<Unit>()

    suspend fun runOnStart(onStarted: () -> Unit) = OnStartCoroutine(this, onStarted).run()

    /**
     * With retry set, a failed initialization shows the retry dialog; without retry, every result
     * counts as success.
     */
    suspend fun ensureInitializeSuccess(retry: Boolean): Unit =
        suspendCancellableCoroutine { continuation ->
            ensureInitializeSuccessInternal(retry, continuation)
        }

    fun ensureInitializeSuccessInternal(
        retry: Boolean,
        continuation: CancellableContinuation<Unit>
    ) {
        // Runs on the activity's lifecycle scope, not the caller's.
        activityScope.launch {
            EnsureInitializeSuccessCoroutine(this@LorneTiaController, continuation, retry).run()
        }
    }

    /**
     * Resumes on the first compliance callback. Any further callbacks are dropped by the isActive
     * check.
     */
    suspend fun waitPrivacyConsent() {
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            compliance.collectPreferencesIfNeeded(activity) {
                LorneTiaLogger.logBreadcrumb("Compliance is ready - panel already handled")
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }

    suspend fun getLastAuthenticationTime(accountInfo: AccountInfo): Long = withContext(ioDispatcher) {
        val authTime = GetLastAuthTimeCoroutine(this@LorneTiaController, accountInfo).run()

        LorneTiaLogger.logBreadcrumb(
            "Last Authentication Time: $authTime, current account info: $accountInfo"
        )

        return@withContext authTime
    }

    suspend fun updateLastAuthenticationTime(accountInfo: AccountInfo): Unit = withContext(ioDispatcher) {
        UpdateLastAuthTimeCoroutine(this@LorneTiaController, accountInfo).run()
    }

    override fun onAdEvent(progressUpdated: (Float) -> Unit, onFinish: () -> Unit) {
        LorneTiaLogger.logBreadcrumb("Running onFinish()...")
        activityScope.launch {
            OnFinishCoroutine(this@LorneTiaController, onFinish, progressUpdated).run()
            LorneTiaLogger.logBreadcrumb("Flow results posted.")
        }
    }

    /**
     * Resumes once signed in; a failed manual attempt shows the retry dialog. When already
     * signed in, it resumes at once.
     */
    suspend fun manualSignIn(): Unit =
        suspendCancellableCoroutine { continuation ->
            with(authentication) {
                if (!isSignedIn()) {
                    LorneTiaLogger.logBreadcrumb("Manual sign in")
                    // The listener is registered before signIn so that a state change raised
                    // during signIn is not missed.
                    addAuthStateListener(ManualSignInListener(this@LorneTiaController, continuation))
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
