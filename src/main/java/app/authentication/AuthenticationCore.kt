/*
 * Base for a store sign-in integration. Subclasses supply SDK setup, provider sign-in, exit and
 * callback dispatch, while this class keeps the sign-in state, two listener lists and a one-time
 * initialization. load must run first, because it sets the lateinit analytics and scope used by
 * signIn, signInAutomatically and the popup. preSignIn waits for initSdk once, then either runs
 * its action or opens the popup, whose navigate starts providerSignIn. An AuthException is routed
 * to handleAuthError, which settles the pending deferred and tells each AuthenticationListener;
 * showErrorDialog maps error codes to text and reruns a retry action through request code 20.
 */
package app.authentication

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsTracker
import app.notifications.ErrorEvent
import app.felis.di.ComponentLocator
import reporting.RemoteConfigErrorEvent
import app.bootstrap.AppServices
import app.util4.AppStoreChecker
import app.util4.addSynchronized
import app.util4.removeSynchronized
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.Destination
import app.activity.init.NavigationHelper
import app.activity.init.NavigationProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar

abstract class AuthenticationCore : Authentication {

    /**
     * Becomes true only after initSdk returns without throwing. It is volatile so that a read on
     * another thread, such as in handleBackPress, sees the write.
     */
    @Volatile
    var initialized = false

    var signedIn: Boolean = false
    override var playerId: String? = null
    override var playerDisplayName: String? = null

    /**
     * listeners hear onSignInFailed from handleAuthError, and stateListeners are run on sign out.
     * Changes go through addSynchronized/removeSynchronized, and readers iterate over a copy taken
     * under the list's lock.
     */
    val listeners = ArrayList<Authentication.AuthenticationListener>()
    val stateListeners = ArrayList<Authentication.VoidCallback>()
    val popupNavigator = PopupNavigator()

    override fun addListener(listener: Authentication.VoidCallback) {
        stateListeners.addSynchronized(listener)
    }

    override fun removeListener(listener: Authentication.VoidCallback) {
        stateListeners.removeSynchronized(listener)
    }

    /**
     * Outside the China store group this returns 0. Inside it, it returns the current calendar
     * year minus 19, so the user always counts as 19 years old this year.
     */
    override fun getBirthYear(activity: Context): Int? {
        return if (!AppStoreChecker.isChinaStoreGroup(activity)) {
            0
        } else {
            Calendar.getInstance().get(Calendar.YEAR) - 19
        }
    }

    override fun isSignInMandatory(): Boolean {
        return true
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun isSignOutSupported(): Boolean {
        return true
    }

    override fun isSignedIn(): Boolean {
        return signedIn
    }

    /**
     * Only playerId and signedIn are reset; playerDisplayName keeps its value. The state listeners
     * are copied under the lock and run inside the subclass's runCallback, so a listener that
     * removes itself does not disturb the loop.
     */
    override fun signOut(activity: FragmentActivity) {
        playerId = null
        signedIn = false
        runCallback(activity) {
            synchronized(stateListeners) { ArrayList(stateListeners) }.forEach { it.run() }
        }
    }

    /**
     * Returns at once. scope is the lateinit set in load, so a call before load throws
     * UninitializedPropertyAccessException.
     */
    override fun signInAutomatically(activity: FragmentActivity) {
        scope.launch { automaticSignIn(activity) }
    }

    override fun signIn(activity: FragmentActivity) {
        scope.launch { signInFlow(activity) }
    }

    override suspend fun initialize(activity: FragmentActivity) {
        waitInitialization(activity)
    }

    override fun addAuthStateListener(listener: Authentication.AuthenticationListener) {
        listeners.addSynchronized(listener)
    }

    override fun removeAuthStateListener(listener: Authentication.AuthenticationListener) {
        listeners.removeSynchronized(listener)
    }

    /**
     * The registration lasts only as long as the activity, because the added observer removes the
     * listener in onDestroy.
     */
    override fun attachListener(activity: FragmentActivity, listener: Authentication.AuthenticationListener) {
        listeners.addSynchronized(listener)
        activity.lifecycle.addObserver(ListenerRemovalObserver(this, listener))
    }

    override fun attachSignOutListener(activity: FragmentActivity, stateListener: Authentication.VoidCallback) {
        stateListeners.addSynchronized(stateListener)
        activity.lifecycle.addObserver(StateListenerRemovalObserver(this, stateListener))
    }

    /**
     * Until initialization finishes, the press is reported as unhandled; after that, the
     * subclass's exit decides.
     */
    override fun handleBackPress(activity: FragmentActivity): Boolean {
        return if (initialized) {
            exit(activity)
        } else {
            false
        }
    }

    /**
     * initJob is non-null only while initSdk is running, since waitInitialization clears it after
     * success or failure. handleAuthError completes successDeferred or failureDeferred with false
     * and then clears it.
     */
    var initJob: Deferred<Unit>? = null
    var successDeferred: CompletableDeferred<Boolean>? = null
    var failureDeferred: CompletableDeferred<Boolean>? = null
    lateinit var scope: CoroutineScope
    lateinit var analytics: AnalyticsTracker

    override fun load(arg: Context) {
        analytics = ComponentLocator.analytics
        scope = AppServices.getInstance().eventBus
    }

    abstract fun initSdk(activity: Activity)

    abstract fun providerSignIn(activity: Activity)

    abstract fun exit(activity: FragmentActivity): Boolean

    /**
     * The subclass decides how and when the sign-out notification task runs.
     */
    abstract fun runCallback(activity: FragmentActivity, task: () -> Unit)

    /**
     * An attempt already signed in is settled at once through onSignedIn; otherwise the sign-in
     * popup opens and the provider signs in behind it.
     */
    internal suspend fun preSignIn(activity: FragmentActivity?, mode: SignInMode, action: () -> Unit) {
        // A null activity ends the call without signing in or reporting any error.
        activity ?: return
        runWithAuthentication(activity, mode) {
            if (signedIn) {
                action()
            } else {
                // When not signed in, the popup helper is handed to navigation and navigated with
                // this activity; PopupNavigator.navigate then logs the popup event and calls
                // providerSignIn.
                NavigationProvider.getNavigation(activity).navigateWithTypedArgs(popupNavigator)
                popupNavigator.navigate(activity, null)
            }
        }
    }

    override fun showErrorDialog(activity: FragmentActivity, mode: SignInMode, errorCode: Int, retryAction: () -> Unit) {
        // Example: code 1204 in INIT mode gives the init network text. In any other mode it gives
        // the fls_authentication_des text, a newline, then the network text. Codes not listed fall
        // back to the default or unknown text.
        val title = if (mode == SignInMode.INIT) { activity.getString(R.string.fls_authentication_init_title) } else { activity.getString(R.string.fls_authentication_title) }
        val des = if (mode == SignInMode.INIT) {
            when (errorCode) {
                1204-> activity.getString(R.string.fls_authentication_init_error_network)
                1207-> activity.getString(R.string.fls_authentication_init_error_miss_plugin)
                1208-> activity.getString(R.string.fls_authentication_init_error_old_plugin)
                1209-> activity.getString(R.string.fls_authentication_init_error_store_privacy)
                1210-> activity.getString(R.string.fls_authentication_init_error_old_os)
                1212-> activity.getString(R.string.fls_authentication_error_aas)
                1202-> activity.getString(R.string.fls_authentication_init_error_child_mode)
                else-> activity.getString(R.string.fls_authentication_init_error_default)
            }
        } else {
            var errorDescription = when (errorCode) {
                1001-> activity.getString(R.string.fls_authentication_error_init_fail)
                1201 -> activity.getString(R.string.fls_authentication_error_cancel)
                1202-> activity.getString(R.string.fls_authentication_error_child_mode)
                1204-> activity.getString(R.string.fls_authentication_error_network)
                1206-> activity.getString(R.string.fls_authentication_error_time_out)
                else-> activity.getString(R.string.fls_authentication_error_unknown)
            }
            activity.getString(R.string.fls_authentication_des) + "\n" + errorDescription
        }

        // The listener and the dialog share request code 20. Only a result with that request code
        // triggers retryAction, whatever its result code, and the listener unregisters itself
        // first, so each dialog retries at most once.
        val resultListener = RetryNavigationListener(activity, retryAction)
        NavigationProvider.getNavigation(activity)
            .observeActivityResult(activity, resultListener)

        NavigationProvider.getNavigation(activity).navigateToDestination(Destination.ConfirmationDialogDestination(title, des, activity.getString(
            R.string.fls_authentication_retry_btn)), 20)
    }

    /**
     * errorAction runs only after initialization succeeds. Only AuthException is caught; any other
     * exception propagates to the caller.
     */
    suspend fun runWithAuthentication(activity: FragmentActivity, mode: SignInMode, errorAction: (Activity)->Unit) {
        try {
            waitInitialization(activity)
            errorAction(activity)
        } catch (exception: AuthException) {
            // An init failure is rebuilt with the caller's mode, keeping its code and details, so
            // handleAuthError branches on the mode of the request that was waiting.
            if (exception.mode == SignInMode.INIT) {
                handleAuthError(
                    AuthException(
                        exception.code,
                        exception.details,
                        mode
                    )
                )
            } else {
                handleAuthError(exception)
            }
        }
    }

    fun handleAuthError(exception: AuthException) {
        val mode = exception.mode
        FelisErrorReporting.reportBreadcrumb("AuthenticationError", exception.toString())
        // The popup is closed on every error, whatever the mode.
        popupNavigator.onClose()
        // completes the pending deferred of the failed mode
        when (mode.ordinal) {
            0 -> {
                successDeferred?.complete(false)
                successDeferred = null
            }

            1 -> {
                analytics.trackEvent(
                    ErrorEvent(
                        category = "store-login",
                        action = "signin-failed",
                        nonInteraction = true,
                        label = "${exception.code}: ${exception.message}"
                    )
                )
                failureDeferred?.complete(false)
                failureDeferred = null
            }
        }
        // Every registered listener hears the failure, whatever the mode.
        val listenersCopy = synchronized(listeners) { ArrayList(listeners) }
        for (listener in listenersCopy) {
            listener.onSignInFailed(exception)
        }
    }

    // Runs the initialization once; concurrent callers wait for the same job.
    suspend fun waitInitialization(activity: Activity) {
        // Once initialized is true, later calls return without touching initJob.
        if (initialized) {
            return
        }

        coroutineScope {
            val runningJob = initJob
            if (runningJob != null) {
                runningJob.await()
                return@coroutineScope
            }
            // initSdk runs as a child of this coroutineScope, so this call suspends until initSdk
            // returns, and any exception it throws comes back out of await.
            initJob = async {
                initSdk(activity)
            }
            try {
                initJob?.await()
            } catch (e: Throwable) {
                // Clearing the job on failure leaves initialized false, so the next call starts
                // initSdk again instead of awaiting the failed job.
                initJob = null
                throw e
            }
            initJob = null
            initialized = true
        }
    }

    private class RetryNavigationListener(
        private val activity: FragmentActivity, private val action: () -> Unit
    ) : Navigation.ActivityResultListener {

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
            // 20 matches the request code that showErrorDialog passes with its confirmation
            // dialog.
            if (requestCode == 20) {
                NavigationProvider.getNavigation(activity).unregisterActivityResultListener(this)
                action.invoke()
                return true
            }
            return false
        }
    }

    inner class PopupNavigator : NavigationHelper<Activity>() {
        override fun shouldAnimate(): Boolean = true

        override fun navigate(data: Activity?) {
            // check throws IllegalStateException when no activity is given, before any event is
            // logged.
            val activity = data as Activity?
            check(activity != null)

            // This uses the outer class's analytics, so load must already have run.
            analytics.trackEvent(
                RemoteConfigErrorEvent(
                    category = "store-login",
                    action = "signin-popup-show",
                    forceFlush = true
                )
            )

            providerSignIn(activity)
        }
    }

}
