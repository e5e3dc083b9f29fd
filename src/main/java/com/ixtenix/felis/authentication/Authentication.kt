/*
 * The sign-in service contract, set up through ServiceProvider with a Context. It covers the
 * player's identity, sign-in and sign-out, and listeners for auth state and sign-out.
 * AuthenticationProvider implements it by passing each call on to a loaded implementation.
 */
package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.authentication.AccountInfo
import app.authentication.AuthException
import app.authentication.SignInMode
import service.ServiceProvider

interface Authentication : ServiceProvider<Context> {
    fun isSignOutSupported(): Boolean
    fun isSignInMandatory(): Boolean
    /**
     * AuthenticationProvider returns true here whenever an implementation was found, whatever the
     * sign-in state.
     */
    fun isAvailable(): Boolean
    val playerId: String?
    val playerDisplayName: String?
    fun isSignedIn(): Boolean

    fun getBirthYear(activity: Context): Int?
    fun signIn(activity: FragmentActivity)
    fun signInAutomatically(activity: FragmentActivity)
    /**
     * This is a suspend function, so callers must run it inside a coroutine.
     */
    suspend fun initialize(activity: FragmentActivity)
    fun attachListener(activity: FragmentActivity, listener: AuthenticationListener)
    fun showErrorDialog(
        activity: FragmentActivity,
        mode: SignInMode,
        errorCode: Int,
        retryAction: () -> Unit
    )

    fun signOut(activity: FragmentActivity)
    fun removeAuthStateListener(listener: AuthenticationListener)
    fun addAuthStateListener(listener: AuthenticationListener)
    /**
     * AuthenticationProvider returns false here when no implementation is loaded.
     */
    fun handleBackPress(activity: FragmentActivity): Boolean

    /**
     * Told when the player signs out.
     */
    fun interface VoidCallback {
        fun run()
    }

    /**
     * Gets the outcome of each sign-in, either the signed-in AccountInfo or the AuthException that
     * made it fail.
     */
    interface AuthenticationListener {
        fun onSignedIn(account: AccountInfo)
        fun onSignInFailed(exception: AuthException)
    }

    fun addListener(listener: VoidCallback)
    fun removeListener(listener: VoidCallback)
    fun onActivityResult(activity: Activity, requestCode: Int, responseCode: Int, data: Intent?)

    /**
     * Adds a sign-out listener for as long as the activity lives.
     */
    fun attachSignOutListener(activity: FragmentActivity, callback: VoidCallback)
}
