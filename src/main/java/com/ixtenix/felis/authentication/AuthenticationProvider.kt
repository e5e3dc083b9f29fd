/*
 * Finds the sign-in implementation with ServiceLoader and passes each Authentication call on to
 * it. When none is registered, each call does nothing. In that case Boolean queries return false
 * and the nullable ones return null. The lookup runs on first use of any member, so callers need
 * no setup step before calling in.
 */
package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader
import app.authentication.SignInMode
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent

/**
 * Has no state of its own apart from the lazily resolved implementation, which every member reads.
 */
object AuthenticationProvider : Authentication {
    /**
     * Resolved once, on first access, and loaded with the application context as the lookup hands
     * it out. Only the first registered implementation is used; any others are ignored. It is null
     * when none is registered.
     */
    val authentication: Authentication? by lazy {
        // The lookup uses the interface's own class loader. The cast fails with ClassCastException
        // if AppServices.instance is not an ApplicationComponent. Kotlin's default lazy mode runs
        // this block at most once per successful result, and an exception thrown here lets it run
        // again on the next access.
        ServiceLoader.load(Authentication::class.java, Authentication::class.java.classLoader).firstOrNull()
            ?.apply { load((AppServices.instance as ApplicationComponent).context) }
    }

    /**
     * Both of these checks fall back to false when no implementation is loaded.
     */
    override fun isSignOutSupported(): Boolean = authentication?.isSignOutSupported() ?: false

    override fun isSignInMandatory(): Boolean = authentication?.isSignInMandatory() ?: false

    /**
     * True whenever an implementation exists, even if sign-in is not mandatory.
     */
    override fun isAvailable(): Boolean = authentication != null

    /**
     * The player's identity reads as null when no implementation is loaded, and otherwise comes
     * straight from the implementation.
     */
    override val playerId: String?
        get() = authentication?.playerId

    override val playerDisplayName: String?
        get() = authentication?.playerDisplayName

    override fun isSignedIn(): Boolean = authentication?.isSignedIn() ?: false

    override fun getBirthYear(activity: Context): Int? {
        return authentication?.getBirthYear(activity)
    }

    override fun signInAutomatically(activity: FragmentActivity) {
        authentication?.signInAutomatically(activity)
    }

    override fun signIn(activity: FragmentActivity) {
        authentication?.signIn(activity)
    }

    /**
     * With no implementation this returns at once without suspending.
     */
    override suspend fun initialize(activity: FragmentActivity) {
        authentication?.initialize(activity)
    }

    override fun attachListener(activity: FragmentActivity, listener: Authentication.AuthenticationListener) {
        authentication?.attachListener(activity, listener)
    }

    override fun showErrorDialog(
        activity: FragmentActivity,
        mode: SignInMode,
        errorCode: Int,
        retryAction: () -> Unit
    ) {
        authentication?.showErrorDialog(activity, mode, errorCode, retryAction)
    }

    override fun signOut(activity: FragmentActivity) {
        authentication?.signOut(activity)
    }

    override fun removeAuthStateListener(listener: Authentication.AuthenticationListener) {
        authentication?.removeAuthStateListener(listener)
    }

    override fun addAuthStateListener(listener: Authentication.AuthenticationListener) {
        authentication?.addAuthStateListener(listener)
    }

    /**
     * A missing implementation gives false.
     */
    override fun handleBackPress(activity: FragmentActivity): Boolean {
        return authentication?.handleBackPress(activity) ?: false
    }

    override fun addListener(listener: Authentication.VoidCallback) {
        authentication?.addListener(listener)
    }

    override fun removeListener(listener: Authentication.VoidCallback) {
        authentication?.removeListener(listener)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, responseCode: Int, data: Intent?) {
        authentication?.onActivityResult(activity, requestCode, responseCode, data)
    }

    override fun attachSignOutListener(activity: FragmentActivity, callback: Authentication.VoidCallback) {
        authentication?.attachSignOutListener(activity, callback)
    }

    /**
     * Hands the Context on to the implementation, which needs it before its first sign-in.
     */
    override fun load(arg: Context) {
        // If this is the first access, reading authentication runs the lazy block. The
        // implementation then gets load twice: first with the application component's context,
        // then with arg.
        authentication?.load(arg)
    }
}
