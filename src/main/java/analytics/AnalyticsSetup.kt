/*
 * Base class for external analytics trackers loaded as a Context component. load sets the tracker
 * up at once, then keeps collecting the compliance flow in scope and calls setUp again on every
 * DEFINED state. Subclasses supply setup, teardown, event logging and the tracker id.
 */
package analytics

import android.content.Context
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import component.Component
import config.params.ConfigParams
import config.params.ConfigSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Base for external analytics trackers: sets the tracker up when loaded and again once compliance is defined.
 */
abstract class AnalyticsSetup : Component<Context> {
    lateinit var scope: CoroutineScope

    lateinit var defaultDispatcher: CoroutineDispatcher

    /**
     * Must be assigned before load, like scope: each DEFINED emission sets the tracker up again.
     */
    lateinit var compliance: Flow<ConsentManager.ComplianceState>

    abstract val providers: List<ConfigSource>
    abstract val trackerId: ExternalTrackerId

    abstract val isConsentGiven: Boolean

    private val mutex: Mutex = Mutex()

    init {
        lazy {
            scope.launch {
                mutex.withLock {
                    if (isConsentGiven) {
                        setUp()
                    }
                }
            }
        }

        lazy { trackerId }
    }

    abstract fun setUp()

    abstract fun initializeIfNeeded()

    abstract fun tearDown()

    abstract fun logEvent(params: ConfigParams)

    /**
     * scope and compliance are lateinit, so both must be assigned before load or reading them
     * throws. The collection runs until the flow ends or scope is cancelled, so setUp can run many
     * times: once here and once per DEFINED emission.
     */
    override fun load(arg: Context) {
        setUp()
        compliance
            .filter { it == ConsentManager.ComplianceState.DEFINED }
            .onEach { setUp() }
            .launchIn(scope)
    }

}
