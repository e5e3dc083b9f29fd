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
import app.bidding.FunctionDispatcher
import app.util4.addSynchronized
import app.util4.removeSynchronized
import backstack.ClearBackStackAction
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import fp.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import l6.a0_2
import l6.c0_2
import l6.k_2
import l6.w_2
import l6.y_2
import loading.LoadingScreen

/**
 * Every navigation request runs on the main scope only once the activity is at least started.
 * Container clickability and the loading listeners follow whether the current destination is the
 * start destination.
 */
class NavigationImpl(
    private val activity: FragmentActivity,
    private val uriResolver: DestinationUrlResolver,
    private val resultState: NavigationState,
    private val loadingScreen: LoadingScreen?,
    private val mainImmediateScope: a_2<CoroutineScope>,
) : Navigation, k_2.c_2 {

    /**
     * Last value pushed to navContainer and the loading listeners. It starts false, so the first
     * non-start destination triggers a notification.
     */
    private var clickable = false

    private lateinit var navContainer: View

    private val changeListeners = ArrayList<Navigation.LoadingStateListener>()

    lateinit var navController: k_2

    private val lifecycleListeners = ArrayList<LifecycleGatedNavigation>()

    override fun setContainer(viewGroup: ViewGroup) {
        // The loading screen gets the container and registers as a listener before the current
        // destination is replayed below, so it sees that first state.
        navContainer = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.felis_navigation_container, viewGroup, false)
        loadingScreen?.let {
            it.activity = activity
            it.container = navContainer
            it.placeholderId = R.id.loadingScreenPlaceholder
            observeLoadingState(activity, it)
        }
        viewGroup.addView(navContainer)
        val navHostFragment = activity.supportFragmentManager
            .findFragmentById(R.id.felis_navigation_host_fragment) as c0_2
        navController = navHostFragment.navController
        // Registered before the back queue is read so no later change is missed. The replay below
        // covers the state reached before registration. On an empty back queue nothing is reported
        // and clickable stays false.
        navController.p.add(this)
        // Report the current destination to this listener right away
        val backQueue = navController.g
        if (!backQueue.isEmpty()) {
            val entry = backQueue.last()
            entry.a()
            a(navController, entry.b)
        }
        // setRequestCode requires this controller to be set.
        resultState.navController = navController
    }

    override fun navigateById(id: Int, cancelable: Boolean, extras: Bundle?, startDestinationOverride: Int?) {
        executeNavigationAction(NavigateAction(id, this, cancelable, startDestinationOverride, extras))
    }

    override fun restoreState(outState: Bundle) {
        val restoreState = activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)
        // When restore is disabled, the saved fragment state is dropped from the bundled registry
        // entry so fragments are not recreated from it.
        if (!restoreState) {
            outState.getBundle(alternateStateKey)?.remove(defaultStateKey)
        }
    }

    override fun navigateToDestination(destination: Destination, startDestinationOverride: Int?) {
        val destinationUrl = uriResolver.resolveUrl(destination)
        executeNavigationAction(NavigateToUriAction(destinationUrl, this, destination.cancelable, startDestinationOverride))
    }

    override fun navigateToGraph(startDestinationOverride: Int?) {
        executeNavigationAction(FunctionDispatcher(1, startDestinationOverride, this))
    }

    override fun navigateToDestinations(destinations: List<Destination>, startDestinationOverride: Int?) {
        // Only the first navigation receives the start-destination override; the rest pass null.
        destinations.forEachIndexed { index, destination ->
            navigateToDestination(destination, if (index == 0) startDestinationOverride else null)
        }
    }

    override fun addBackPressHandler(owner: LifecycleOwner, listener: Navigation.BackPressHandler) {
        val gatedNavigation = LifecycleGatedNavigation(owner.lifecycle, listener)
        // Handlers are consulted in canGoBack in registration order and removed when their owner
        // is destroyed.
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
        val savedStateHandle = resultState.navController?.f()?.k?.value
        // A result already waiting is delivered to this listener alone; if it runs, the result is
        // cleared from saved state.
        savedStateHandle?.let { NavigationState.deliverResult(it, listOf(listener)) }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resultState.listeners.removeSynchronized(listener)
            }
        })
    }

    override fun registerActivityResultListener(listener: Navigation.ActivityResultListener) {
        resultState.listeners.removeSynchronized(listener)
    }

    override fun <TArgs> navigateWithTypedArgs(navigator: NavigationHelper<TArgs>) {
        // A helper binds to one navigation at a time; a bound helper is left as is until the
        // activity is destroyed.
        if (navigator.navigator != null) return
        navigator.navigator = this
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                navigator.navigator = null
            }
        })
    }

    override fun canNavigateTo(destination: Destination): Boolean {
        val directions = uriResolver.resolveUrl(destination)
        val builder = w_2.a_2.b.a(Uri.parse(directions))
        val request = w_2(builder.a, null, null)
        // True when the graph has a match for the resolved URL, without navigating.
        return navController.h().d(request) != null
    }

    override fun clearBackStack(startDestinationOverride: Int?) {
        executeNavigationAction(ClearBackStackAction(this, startDestinationOverride))
    }

    override fun setResult(resultCode: Int, data: Bundle?) {
        resultState.pendingResult = NavigationResult(resultCode, data)
    }

    override fun canGoBack(): Boolean {
        // A copy is iterated; the first handler returning true consumes the back press.
        val handlers = synchronized(this) { ArrayList(lifecycleListeners) }
        for (handler in handlers) {
            if (handler.handleBackPress()) {
                return true
            }
        }
        // Entry below the current one, skipping navigation graphs
        val iterator = navController.g.reversed().iterator()
        if (iterator.hasNext()) {
            iterator.next()
        }
        val previousEntry = iterator.asSequence().firstOrNull { it.b !is a0_2 }
        // With nothing but graph entries below the current one, n() is not called.
        if (previousEntry == null) {
            return false
        }
        return navController.n()
    }

    override fun a(
        controller: k_2,
        destination: y_2
    ) {
        // Hand the pending result over to the entry waiting for one
        val savedState = controller.f()?.k?.value
        // Only an entry holding a request code gets a result. Without a pending result it receives
        // resetValue with null data. Clearing pendingResult hands it to one entry only.
        if (savedState != null && (savedState.b(requestCodeKey) as Int?) != null) {
            val result = resultState.pendingResult ?: NavigationResult(resetValue, null)
            result.toString()
            savedState.d(result, resultKey)
            resultState.pendingResult = null
            NavigationState.deliverResult(savedState, resultState.listeners)
        }
        // Also true when there is no current destination.
        val isResumed = controller.g()?.h != R.id.felis_navigation_start_destination
        // Listeners only see transitions, never repeats.
        if (clickable == isResumed) {
            return
        }
        navContainer.isClickable = isResumed
        clickable = isResumed
        synchronized(changeListeners) { ArrayList(changeListeners) }
            .forEach {
                it.onLoadingChanged(isResumed)
            }
    }

    private fun executeNavigationAction(action: () -> Unit) {
        mainImmediateScope.get().launch {
            // Suspends until STARTED; if the lifecycle is destroyed first, the action never runs.
            activity.lifecycle.withStarted {
                action()
            }
        }
    }

}

private const val alternateStateKey = "androidx.lifecycle.BundlableSavedStateRegistry.key"

private const val defaultStateKey = "android:support:fragments"

/**
 * Result code used when an entry awaits a result but none was set.
 */
private const val resetValue = Int.MIN_VALUE
