package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.z_2

import app.activity.init.Destination
import app.activity.init.NavigationHelper

interface Navigation {
    fun setContainer(container: ViewGroup)

    /**
     * Every parameter after destinationId has a default, so navigate(id) alone is valid.
     */
    fun navigate(
        destinationId: Int, animate: Boolean = false, args: Bundle? = null, popUpToId: Int? = null
    )

    fun <TArgs> navigateWithTypedArgs(navigationHelper: NavigationHelper<TArgs>)

    fun canNavigateTo(destination: Destination): Boolean

    /**
     * The request code defaults to null, while setResult requires a non-null one.
     */
    fun navigate(destination: Destination, requestCode: Int? = null)

    fun navigate(destinations: List<Destination>, requestCode: Int? = null)

    fun navigate(requestCode: Int? = null)

    fun setResult(requestCode: Int, data: Bundle? = null)

    fun canGoBack(): Boolean

    fun clearBackStack(popCount: Int? = null)

    fun registerActivityResultListener(listener: ActivityResultListener)

    /**
     * These take a lifecycle owner along with the listener, unlike registerActivityResultListener.
     */
    fun observeActivityResult(owner: z_2, listener: ActivityResultListener)

    fun addBackPressHandler(owner: z_2, handler: BackPressHandler)

    fun observeLoadingState(owner: z_2, listener: LoadingStateListener)

    fun restoreState(state: Bundle)

    fun interface LoadingStateListener {
        fun onLoadingChanged(isLoading: Boolean)
    }

    fun interface BackPressHandler {
        fun handleBackPress(): Boolean
    }

    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean
    }
}
