/*
 * Defines the navigation contract: a container that hosts screens; moves by id, through a typed
 * helper, to Destination objects or to the whole graph; request-code results; back handling and
 * back-stack clearing; listeners scoped to a LifecycleOwner; state saving; and two built-in
 * screens. Three single-method fun interfaces carry the callbacks so they can be given as lambdas.
 */
package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import app.activity.init.Destination
import app.activity.init.NavigationHelper

interface Navigation {
    fun setContainer(container: ViewGroup)

    /**
     * Every parameter after destinationId has a default, so navigateById(id) alone is valid.
     */
    fun navigateById(
        destinationId: Int, popCurrentBeforeNavigate: Boolean = false, arguments: Bundle? = null, requestCode: Int? = null
    )

    fun <TArgs> navigateWithTypedArgs(navigationHelper: NavigationHelper<TArgs>)

    fun canNavigateTo(destination: Destination): Boolean

    fun navigateToDestination(destination: Destination, requestCode: Int? = null)

    /**
     * Takes a list of destinations together with one optional request code for the whole call.
     */
    fun navigateToDestinations(destinations: List<Destination>, requestCode: Int? = null)

    fun navigateToGraph(requestCode: Int? = null)

    fun setResult(requestCode: Int, data: Bundle? = null)

    fun handleBack(): Boolean

    fun clearBackStack(popCount: Int? = null)

    /**
     * Removal takes only the listener, with no LifecycleOwner, unlike observeActivityResult.
     */
    fun unregisterActivityResultListener(listener: ActivityResultListener)

    /**
     * These take a lifecycle owner along with the listener.
     */
    fun observeActivityResult(owner: LifecycleOwner, listener: ActivityResultListener)

    fun addBackPressHandler(owner: LifecycleOwner, handler: BackPressHandler)

    fun observeLoadingState(owner: LifecycleOwner, listener: LoadingStateListener)

    fun saveState(state: Bundle)

    fun showNativeHtml(url: String, orientation: Int)

    fun showSettings()

    /**
     * Receives the loading flag as a single Boolean each time it changes.
     */
    fun interface LoadingStateListener {
        fun onLoadingChanged(isLoading: Boolean)
    }

    /**
     * Returns a Boolean from each back press; its meaning is set by the implementation.
     */
    fun interface BackPressHandler {
        fun handleBackPress(): Boolean
    }

    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean
    }
}
