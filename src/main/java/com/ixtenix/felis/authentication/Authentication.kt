package com.ixtenix.felis.authentication

import achievements.ShowAchievementsCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.MainActivity
import service.ServiceProvider
import signin.AccountInfo
import signin.SignInMode
import signin.SignInResult
import signout.SignOutHandler.SignOutCallback

/**
 * AuthenticationProvider forwards every member to the first implementation that ServiceLoader
 * finds. With no implementation, it answers false, null or nothing.
 */
interface Authentication : ServiceProvider<Context> {
    val isSignOutSupported: Boolean
    val isEnabled: Boolean
    val isAvailable: Boolean
    val playerId: String?
    val playerDisplayName: String?
    val isSignedIn: Boolean

    /**
     * May return null. The provider also returns null when no implementation is registered.
     */
    fun getStatusCode(activity: Context): Int?
    fun connect(activity: FragmentActivity)
    fun signIn(activity: FragmentActivity)
    suspend fun awaitSignIn(activity: FragmentActivity)
    fun attachListener(activity: FragmentActivity, listener: AuthenticationListener)
    fun showLeaderboard(
        activity: FragmentActivity,
        signInMode: SignInMode,
        requestCode: Int,
        onLeaderboardClosed: () -> Unit
    )

    fun signOut(activity: FragmentActivity)
    fun removeAuthStateListener(listener: AuthenticationListener)
    fun addAuthStateListener(listener: AuthenticationListener)
    fun handleBackPress(activity: MainActivity): Boolean

    interface VoidCallback {
        fun run()
    }

    /**
     * Registered through addAuthStateListener and removed again with removeAuthStateListener.
     */
    interface AuthenticationListener {
        fun onSignedIn(result: SignInResult)
        fun onSignInFailed(account: AccountInfo)
    }

    fun addListener(listener: SignOutCallback)
    fun removeListener(listener: SignOutCallback)
    fun onActivityResult(activity: Activity, requestCode: Int, responseCode: Int, data: Intent?)

    fun showAchievements(activity: FragmentActivity, callback: ShowAchievementsCallback)
}
