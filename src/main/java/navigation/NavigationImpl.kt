/*
 * Drives a Navigation component back stack, hosted in an inflated container, on behalf of the
 * Navigation interface. Each navigation call becomes a small action object that
 * executeNavigationAction runs on the main scope, but only once the activity is at least started.
 * setContainer must run first, because it assigns navController and navContainer, which every
 * action and onDestinationChanged read. Results pass through the shared NavigationState: setResult
 * stores a pending result, and prepare marks an entry with a request code. When that entry becomes
 * current again, onDestinationChanged hands the result to it.
 */
package navigation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted

import app.activity.init.Destination
import app.activity.init.NavigationHelper
import app.util4.addSynchronized
import app.util4.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHost
import android.content.Intent
import androidx.annotation.AnimRes
import androidx.navigation.NavOptions
import android.provider.Settings
import app.activity.init.Destination.WebViewDestination
import screenshot.SurfaceViewBackground

class NavigationImpl internal constructor(
    private val activity: FragmentActivity,
    private val uriResolver: DestinationUrlResolver,
    internal val resultState: NavigationState,
    private val loadingScreen: SurfaceViewBackground?,
    private val mainImmediateScope: Lazy<CoroutineScope>,
) : Navigation, NavController.OnDestinationChangedListener {

    /**
     * Mirrors navContainer.isClickable, so loading listeners hear only real flips. It starts
     * false, which matches the start destination.
     */
    private var clickable = false

    private lateinit var navContainer: View

    private val changeListeners = ArrayList<Navigation.LoadingStateListener>()

    /**
     * Assigned in setContainer. Any action, handleBack or canNavigateTo that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    /**
     * Back-press handlers in registration order, each one removed when its owner's lifecycle is
     * destroyed.
     */
    private val lifecycleListeners = ArrayList<LifecycleGatedNavigation>()

    /**
     * navContainer must be assigned before the manual onDestinationChanged call below, because
     * that call sets its clickability. resultState gets the controller last, so setRequestCode and
     * observeActivityResult can reach the current entry after this returns.
     */
    override fun setContainer(viewGroup: ViewGroup) {
        navContainer = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.felis_navigation_container, viewGroup, false)
        // The loading screen draws into the placeholder inside the new container and tracks
        // loading changes for the activity's lifetime.
        loadingScreen?.let {
            it.activity = activity
            it.container = navContainer
            it.containerId = R.id.loadingScreenPlaceholder
            observeLoadingState(activity, it)
        }
        viewGroup.addView(navContainer)
        val navHostFragment = activity.supportFragmentManager
            .findFragmentById(R.id.felis_navigation_host_fragment) as NavHost
        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(this)
        // Report the current destination to this listener right away
        val backQueue = navController.currentBackStack.value
        if (!backQueue.isEmpty()) {
            val entry = backQueue.last()
            onDestinationChanged(navController, entry.destination, entry.arguments)
        }
        resultState.navController = navController
    }

    override fun navigateById(id: Int, popCurrentBeforeNavigate: Boolean, arguments: Bundle?, requestCode: Int?) {
        executeNavigationAction(NavigateAction(id, this, popCurrentBeforeNavigate, arguments, requestCode))
    }

    /**
     * When the restore flag resource is false, this removes the entry under defaultStateKey from
     * the nested bundle stored under alternateStateKey. Recreation then finds no saved state for
     * it.
     */
    override fun saveState(outState: Bundle) {
        val restoreState = activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)
        if (!restoreState) {
            outState.getBundle(alternateStateKey)?.remove(defaultStateKey)
        }
    }

    /**
     * The destination is resolved to a URL and queued as a deep-link navigation.
     */
    override fun navigateToDestination(destination: Destination, startDestinationOverride: Int?) {
        val destinationUrl = uriResolver.resolveUrl(destination)
        executeNavigationAction(NavigateToUriAction(destinationUrl, this, destination.cancelable, startDestinationOverride))
    }

    override fun navigateToGraph(startDestinationOverride: Int?) {
        executeNavigationAction(NavigateToGraphAction(this, startDestinationOverride))
    }

    /**
     * Only the first destination gets the override. For three destinations, the calls pass
     * override, null and null, each queued as its own action.
     */
    override fun navigateToDestinations(destinations: List<Destination>, startDestinationOverride: Int?) {
        destinations.forEachIndexed { index, destination ->
            navigateToDestination(destination, if (index == 0) startDestinationOverride else null)
        }
    }

    override fun addBackPressHandler(owner: LifecycleOwner, listener: Navigation.BackPressHandler) {
        // When handleBack runs, the gate wrapper decides whether this listener consumes the back
        // press.
        val gatedNavigation = LifecycleGatedNavigation(owner.lifecycle, listener)
        lifecycleListeners.addSynchronized(gatedNavigation)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                lifecycleListeners.removeSynchronized(gatedNavigation)
            }
        })
    }

    override fun observeLoadingState(owner: LifecycleOwner, listener: Navigation.LoadingStateListener) {
        changeListeners.addSynchronized(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                changeListeners.removeSynchronized(listener)
            }
        })
    }

    override fun observeActivityResult(
        owner: LifecycleOwner,
        listener: Navigation.ActivityResultListener
    ) {
        resultState.listeners.addSynchronized(listener)
        // Deliver result immediately if exists.
        val savedStateHandle = resultState.navController?.currentBackStackEntry?.savedStateHandle
        // Only the new listener receives the stored result here. deliverResult then clears both
        // keys, so the result is not delivered again.
        savedStateHandle?.let { NavigationState.deliverResult(it, listOf(listener)) }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resultState.listeners.removeSynchronized(listener)
            }
        })
    }

    override fun unregisterActivityResultListener(listener: Navigation.ActivityResultListener) {
        resultState.listeners.removeSynchronized(listener)
    }

    /**
     * Attaches this navigation only if the helper has none yet. Clearing it on activity destroy
     * lets the next activity attach itself.
     */
    override fun <TArgs> navigateWithTypedArgs(navigator: NavigationHelper<TArgs>) {
        if (navigator.navigator != null) return
        navigator.navigator = this
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                navigator.navigator = null
            }
        })
    }

    /**
     * True when the resolved URL matches a deep link in the current graph, without navigating.
     */
    override fun canNavigateTo(destination: Destination): Boolean {
        val directions = uriResolver.resolveUrl(destination)
        val request = NavDeepLinkRequest.Builder.fromUri(Uri.parse(directions)).build()
        return navController.graph.matchDeepLink(request) != null
    }

    override fun clearBackStack(startDestinationOverride: Int?) {
        executeNavigationAction(ClearBackStackAction(this, startDestinationOverride))
    }

    /**
     * The result waits until onDestinationChanged finds an entry holding a request code.
     */
    override fun setResult(resultCode: Int, data: Bundle?) {
        resultState.pendingResult = NavigationResult(resultCode, data)
    }

    /**
     * Registered handlers get the first chance, in order, and the first to return true ends the
     * search. Otherwise, with back stack [graph, start, A], the reversed walk skips A and finds
     * start, so A is popped. With [graph, start], only graph remains below start, so this returns
     * false.
     */
    override fun handleBack(): Boolean {
        val handlers = synchronized(this) { ArrayList(lifecycleListeners) }
        for (handler in handlers) {
            if (handler.handleBackPress()) {
                return true
            }
        }
        // Entry below the current one, skipping navigation graphs
        val iterator = navController.currentBackStack.value.reversed().iterator()
        if (iterator.hasNext()) {
            iterator.next()
        }
        val previousEntry = iterator.asSequence().firstOrNull { it.destination !is NavGraph }
        // With nothing but graph entries below the current one, nothing is popped.
        if (previousEntry == null) {
            return false
        }
        return navController.popBackStack()
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Hand the pending result over to the entry waiting for one
        val savedState = controller.currentBackStackEntry?.savedStateHandle
        // Only an entry marked by prepare with a request code is waiting for a result.
        if (savedState != null && savedState.get<Int>(requestCodeKey) != null) {
            // With no pending result, listeners receive resetValue as the result code and null
            // data.
            val result = resultState.pendingResult ?: NavigationResult(resetValue, null)
            result.toString()
            savedState[resultKey] = result
            resultState.pendingResult = null
            NavigationState.deliverResult(savedState, resultState.listeners)
        }
        // Any destination other than the start destination counts as loaded.
        val isResumed = controller.currentDestination?.id != R.id.felis_navigation_start_destination
        // Example: clickable starts false, so landing on the start destination returns here.
        // Moving to another destination flips it to true and notifies listeners once.
        if (clickable == isResumed) {
            return
        }
        navContainer.isClickable = isResumed
        clickable = isResumed
        // The copy is taken under the lock, so the loop walks a snapshot that callbacks cannot
        // change.
        synchronized(changeListeners) { ArrayList(changeListeners) }
            .forEach {
                it.onLoadingChanged(isResumed)
            }
    }

    override fun showNativeHtml(url: String, orientation: Int) {
        navigateToDestination(WebViewDestination(url, orientationWhenLock = orientation), null)
    }

    override fun showSettings() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /**
     * Nothing runs while the activity is below STARTED; withStarted suspends until then, so an
     * action requested in the background runs on return.
     */
    internal fun executeNavigationAction(action: () -> Unit) {
        // The game frame is captured as the backdrop when the navigation shown next starts loading.
        loadingScreen?.setCapturePending(true)
        mainImmediateScope.get().launch {
            activity.lifecycle.withStarted {
                action()
            }
        }
    }

}

private const val alternateStateKey = "androidx.lifecycle.BundlableSavedStateRegistry.key"

private const val defaultStateKey = "android:support:fragments"

/**
 * Result code sent when an entry waiting for a result is shown again without any setResult call.
 */
private const val resetValue = Int.MIN_VALUE

/**
 * Navigation requests that NavigationImpl runs once its activity is started. A request code is
 * kept on the entry that stays below the new one, which gets the result when it is shown again.
 */
private fun NavigationImpl.prepare(popCurrentBeforeNavigate: Boolean, requestCode: Int?) {
    // The start destination stays at the bottom of the back stack.
    if (popCurrentBeforeNavigate && navController.currentDestination?.id != R.id.felis_navigation_start_destination) {
        // After this pop, the request code below lands on the entry that was beneath the popped
        // one.
        navController.popBackStack()
    }
    requestCode?.let { resultState.setRequestCode(it) }
}

/**
 * Navigates to a destination ID with arguments, after the optional pop and request-code marking.
 */
class NavigateAction(
    private val destinationId: Int,
    private val navigation: NavigationImpl,
    private val popCurrentBeforeNavigate: Boolean,
    private val arguments: Bundle?,
    private val requestCode: Int?,
) : () -> Unit {
    override fun invoke() {
        navigation.prepare(popCurrentBeforeNavigate, requestCode)
        navigation.navController.navigate(destinationId, arguments)
    }
}

/**
 * Navigates by deep-link URI, after the same preparation as NavigateAction.
 */
class NavigateToUriAction(
    private val url: String,
    private val navigation: NavigationImpl,
    private val popCurrentBeforeNavigate: Boolean,
    private val requestCode: Int?,
) : () -> Unit {
    override fun invoke() {
        navigation.prepare(popCurrentBeforeNavigate, requestCode)
        navigation.navController.navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse(url)).build())
    }
}

/**
 * Sets the navigation graph resource on the controller again after marking any request code.
 */
class NavigateToGraphAction(private val navigation: NavigationImpl, private val requestCode: Int?) : () -> Unit {
    override fun invoke() {
        navigation.prepare(false, requestCode)
        navigation.navController.setGraph(R.xml.felis_navigation)
    }
}

/**
 * Opens the custom destination that a NavigationHelper fills with its own content.
 */
class NavigateRequest(
    private val navigator: NavigationImpl,
    private val animate: Boolean,
    @AnimRes private val animation: Int?,
) : () -> Unit {
    override fun invoke() {
        // With animate set, enter uses the given animation or falls back to fade_in, and pop-exit
        // uses fade_out. Otherwise the options are empty.
        val options = NavOptions.Builder().apply {
            if (animate) setEnterAnim(animation ?: android.R.anim.fade_in).setPopExitAnim(android.R.anim.fade_out)
        }.build()
        navigator.navController.navigate(R.id.felis_navigation_custom_destination, null, options)
    }
}

/**
 * Leaves the custom destination, then goes on to the given destination when there is one.
 */
class CloseRequest(
    private val destination: Int?,
    private val navigator: NavigationImpl,
    private val arguments: Bundle?,
) : () -> Unit {
    override fun invoke() {
        // Inclusive pop, so the custom destination itself is removed too.
        navigator.navController.popBackStack(R.id.felis_navigation_custom_destination, true)
        destination?.let { navigator.navController.navigate(it, arguments) }
    }
}

/**
 * Pops popCount entries, or everything above the start destination when popCount is null.
 */
class ClearBackStackAction(private val navigation: NavigationImpl, private val popCount: Int?) : () -> Unit {
    override fun invoke() {
        val controller = navigation.navController
        // Example: a null count pops down to the start destination and keeps it; a count of 2
        // calls popBackStack twice.
        if (popCount == null) {
            controller.popBackStack(R.id.felis_navigation_start_destination, false)
        } else {
            repeat(popCount) { controller.popBackStack() }
        }
    }
}
