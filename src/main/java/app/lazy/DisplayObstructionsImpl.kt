/*
 * Computes the display's obstruction areas and per-edge safe insets for one activity and publishes
 * them through two state flows. Several triggers funnel into retrieveDisplayObstructions: activity
 * start, window attach, changed insets or orientation, a changed config obstructions value, and,
 * below API 28, display changes. Each call runs on the injected dispatcher under a mutex. It
 * queries the chain provider, recomputes the safe area only when the returned list differs from
 * the stored one, then decides whether the display-change watcher should run. finishInit hooks up
 * the config observer and insets listener, and enableCutoutMode acts only on API 28 and later.
 */
package app.lazy

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.WindowInsets
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import app.lazy.DisplayObstructions.DetailedObstructions
import app.lazy.DisplayObstructions.SafeArea
import app.model.ConfigObstructions
import app.model.ObstructionsHolder
import app.obstructions.ChainObstructionsProvider
import app.obstructions.CutoutObstructionsProvider
import app.obstructions2.BottomSafeAreaFunction
import app.obstructions2.CutoutInsets
import app.obstructions2.LeftSafeAreaFunction
import app.obstructions2.RightSafeAreaFunction
import app.obstructions2.TopSafeAreaFunction
import app.obstructions2.firstValidArea
import app.obstructions2.flow
import app.obstructions2.toInsets
import app.util.getDisplayOrientation
import app.util4.getDisplayCompat
import app.util4.getRealSize
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import screenorientation.Orientation
import java.util.concurrent.atomic.AtomicBoolean

class DisplayObstructionsImpl(
    private val activity: ComponentActivity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val androidApiObstructionsProvider: CutoutObstructionsProvider,
    private val obstructionsProvider: ChainObstructionsProvider,
    private val config: Config,
) : DisplayObstructions, View.OnApplyWindowInsetsListener, Observer<ObstructionsHolder?> {

    /**
     * Config obstructions value from the last onChanged call that triggered a refetch; starts
     * null.
     */
    private var lastDisplay: ConfigObstructions? = null
    /**
     * Becomes true at the first retrieval, and until then onChanged ignores config emissions. It
     * is atomic because it is written on the dispatcher and read in onChanged.
     */
    private val registered = AtomicBoolean(false)
    /**
     * Serializes retrievals so the compare-then-update of the flows and the displayJob bookkeeping
     * never interleave.
     */
    private val mutex = Mutex()

    private val _safeArea: MutableStateFlow<SafeArea> =
        MutableStateFlow(SafeArea(0, 0, 0, 0))
    override val safeArea: StateFlow<SafeArea> = _safeArea.asStateFlow()

    /**
     * Starts as a zero safe area with no obstruction areas, the baseline the first retrieval is
     * compared against.
     */
    private val _detailedObstructions: MutableStateFlow<DetailedObstructions> =
        MutableStateFlow(DetailedObstructions(_safeArea.value, emptyList()))
    override val detailedObstructions: StateFlow<DetailedObstructions> = _detailedObstructions.asStateFlow()

    private var lastInsets: CutoutInsets? = null
    private var lastOrientation: Orientation? = null

    /**
     * Display-change watcher, used only below API 28; null when not running.
     */
    private var displayJob: Job? = null

    private fun registerDisplayListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // nothing to register on API 28 and above
        } else {
            // An empty obstruction list stops any watcher. A non-empty one starts a watcher only
            // if none is running, so repeated retrievals never stack jobs.
            if (_detailedObstructions.value.obstructionAreas.isEmpty()) {
                displayJob?.cancel()
                displayJob = null
            } else {
                if (displayJob == null) {
                    // fetch the obstructions again on every display change while started
                    displayJob = lifecycleScope.launch {
                        // repeatOnLifecycle suspends collection while the activity is below
                        // STARTED and resumes it on restart.
                        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                            displayManager.flow().collect {
                                retrieveDisplayObstructions()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun enableCutoutMode() {
        @Suppress("KotlinConstantConditions")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android requires requestWindowFeature before content is added, so this must run
            // before setContentView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val attributes = activity.window.attributes
            // SHORT_EDGES lets the window lay out into the cutout area on the display's short
            // edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attributes
        }
    }

    override fun finishInit(rootView: View) {
        // Observes the config with the activity as owner; each emission reaches onChanged.
        config.observeConfig { it.fetchAds() }.observe(activity, this)
        rootView.setOnApplyWindowInsetsListener(this)
        // fetch the obstructions once the activity is started
        lifecycleScope.launch {
            // Runs a retrieval every time the activity enters STARTED, including after it returns
            // from the background.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                retrieveDisplayObstructions()
            }
        }
    }

    fun retrieveDisplayObstructions() {
        // Launches and returns at once; each call is its own coroutine, and the mutex makes them
        // run one after another.
        lifecycleScope.launch(dispatcher) {
            mutex.withLock {
                registered.set(true)

                val orientation = activity.getDisplayOrientation()
                // A null provider result becomes an empty list. For example, on the first run an
                // empty result equals the initial empty list, so nothing is published and the safe
                // area stays 0 on every edge.
                val obstructions = obstructionsProvider.retrieveObstructions(activity, orientation).orEmpty()

                // Uses list equality, so an unchanged result skips the display-size query and
                // leaves both flows untouched.
                if (_detailedObstructions.value.obstructionAreas != obstructions) { // if this is different
                    val size = getRealSize(activity.getDisplayCompat())
                    val safeArea = SafeArea(
                        obstructions.firstValidArea(size, orientation, TopSafeAreaFunction),
                        obstructions.firstValidArea(size, orientation, BottomSafeAreaFunction),
                        obstructions.firstValidArea(size, orientation, LeftSafeAreaFunction),
                        obstructions.firstValidArea(size, orientation, RightSafeAreaFunction),
                    )
                    val dobstructions = DetailedObstructions(
                        safeArea = safeArea,
                        obstructionAreas = obstructions,
                    )
                    // The safe area flow is updated before the detailed one, so a collector may
                    // briefly see a new safe area alongside the old detailed value.
                    _safeArea.update { safeArea }
                    _detailedObstructions.update { dobstructions }
                }

                // Runs after every retrieval, changed or not, so the watcher follows the current
                // obstruction list.
                registerDisplayListener()
            }
        }
    }

    /**
     * Stores the raw insets on the cutout provider before any retrieval starts. It then refetches
     * only when the converted insets or the display orientation differ from the last seen pair,
     * and returns the insets unchanged rather than consuming them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // hand the latest insets to the Android API provider
        androidApiObstructionsProvider.lastWindowInsets = insets


        val newInsets = insets.toInsets()
        val activity = activity
        val newOrientation = activity.getDisplayOrientation()
        if (lastInsets == newInsets && lastOrientation == newOrientation) {
            // unchanged, nothing to fetch
        } else {
            lastInsets = newInsets
            lastOrientation = newOrientation

            // insets or orientation changed, fetch the latest obstructions
            retrieveDisplayObstructions()
        }
        return insets
    }

    override fun onAttachedToWindow() {
        // Retrieves unconditionally, even if nothing has changed.
        retrieveDisplayObstructions()
    }

    override fun onChanged(t: ObstructionsHolder?) {
        // A null holder maps to null, so a null emission right after registration matches the
        // initial lastDisplay and does not refetch.
        if (registered.get()) {
            // if config changed update again the obstructions
            if (t?.obstructions != lastDisplay) {
                lastDisplay = t?.obstructions
                retrieveDisplayObstructions()
            }
        }
    }
}
