package com.ixtenix.felis.authentication

import achievements.ShowAchievementsCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.MainActivity
import java.util.ServiceLoader
import signin.SignInMode
import signout.SignOutHandler.SignOutCallback

internal object AuthenticationProvider : Authentication {
    /**
     * Resolved once, on first access. Only the first registered implementation is used; any others
     * are ignored. It is null when none is registered.
     */
    private val implementation: Authentication? by lazy {
        ServiceLoader.load(Authentication::class.java, Authentication::class.java.classLoader).firstOrNull()
    }

    /**
     * Every member falls back to false, null or a no-op when implementation is null.
     */
    override val isSignOutSupported: Boolean
        get() = implementation?.isSignOutSupported ?: false

    override val isEnabled: Boolean
        get() = implementation?.isEnabled ?: false

    /**
     * True whenever an implementation exists, even if its isEnabled is false.
     */
    override val isAvailable: Boolean
        get() = implementation != null

    override val playerId: String?
        get() = implementation?.playerId

    override val playerDisplayName: String?
        get() = implementation?.playerDisplayName

    override val isSignedIn: Boolean
        get() = implementation?.isSignedIn ?: false

    override fun getStatusCode(activity: Context): Int? {
        return implementation?.getStatusCode(activity)
    }

    override fun connect(activity: FragmentActivity) {
        implementation?.connect(activity)
    }

    override fun signIn(activity: FragmentActivity) {
        implementation?.signIn(activity)
    }

    /**
     * With no implementation, this returns at once without suspending.
     */
    override suspend fun awaitSignIn(activity: FragmentActivity) {
        implementation?.awaitSignIn(activity)
    }

    override fun attachListener(activity: FragmentActivity, listener: AuthenticationListener) {
        implementation?.attachListener(activity, listener)
    }

    override fun showLeaderboard(
        activity: FragmentActivity,
        signInMode: SignInMode,
        requestCode: Int,
        onLeaderboardClosed: () -> Unit
    ) {
        implementation?.showLeaderboard(activity, signInMode, requestCode, onLeaderboardClosed)
    }

    override fun signOut(activity: FragmentActivity) {
        implementation?.signOut(activity)
    }

    override fun removeAuthStateListener(listener: AuthenticationListener) {
        implementation?.removeAuthStateListener(listener)
    }

    override fun addAuthStateListener(listener: AuthenticationListener) {
        implementation?.addAuthStateListener(listener)
    }

    override fun handleBackPress(activity: MainActivity): Boolean {
        return implementation?.handleBackPress(activity) ?: false
    }

    override fun addListener(listener: SignOutCallback) {
        implementation?.addListener(listener)
    }

    override fun removeListener(listener: SignOutCallback) {
        implementation?.removeListener(listener)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, responseCode: Int, data: Intent?) {
        implementation?.onActivityResult(activity, requestCode, responseCode, data)
    }

    override fun showAchievements(activity: FragmentActivity, callback: ShowAchievementsCallback) {
        implementation?.showAchievements(activity, callback)
    }

    /**
     * Does nothing. The implementation is found lazily above and never receives this Context.
     */
    override fun load(arg: Context) = Unit
}
