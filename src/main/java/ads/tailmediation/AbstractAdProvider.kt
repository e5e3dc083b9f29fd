package ads.tailmediation

import android.app.Activity
import ads.tailmediation.AdProvider.AdProviderState
import app.ads.CreativeApi
import app.ads.queue.AdQueue
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.model3.ResultCode
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.AsyncRunner
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * One adapter's run in a selection. [execute] asks the subclass to request the adapter
 * ([selectAd]); an active request is then loaded by [process], which starts the adapter with this
 * provider as its loader and waits, up to the adapter's timeout, until the adapter reports back:
 * a load through [notifyAdapter], a failure by setting [state] to failed with its [resultCode]
 * (as BaseAdAdapter.scheduleTask does), both under [lock] and signalling [condition]. The subclass
 * reports the outcome in [handleState]. Written from its subclasses, the selectors and the
 * adapter's callbacks.
 */
abstract class AbstractAdProvider(
    @JvmField val adAdapter: AdAdapter,
    private val unit: AdUnits,
    @JvmField val adStorage: AdQueue,
    @JvmField val taskExecutorService: AsyncRunner,
) : AdProvider {
    @JvmField val lock = ReentrantLock()
    @JvmField val condition: Condition = lock.newCondition()
    @JvmField var state: AdProviderState = AdProviderState.active
    @JvmField var resultCode: ResultCode? = null

    /** The selection this provider runs in, as of its last request. */
    @JvmField var pendingRequest: AdEventState? = null

    @JvmField var bidData: List<CreativeApi>? = null

    override fun getAdUnit(): AdUnits = unit

    override fun getAdapter(): AdAdapter = adAdapter

    override fun getAdAdapter(): AdAdapter = adAdapter

    /** The adapter's config in its block; set where a block's providers are made. */
    @JvmField var networkBlockConfig: NavidAdConfig.AdapterConfig? = null

    override fun getNetworkBlockConfig(): NavidAdConfig.AdapterConfig? = networkBlockConfig

    override fun setBidData(bidData: List<CreativeApi>?) {
        this.bidData = bidData
    }

    override fun prepare(request: AdRequest, eventState: AdEventState, activity: Activity?, index: Int) {}

    open fun onReady() {}

    /**
     * Requests the adapter for this attempt: [AdProviderState.active] lets it load, anything else
     * ends this provider's turn.
     */
    abstract fun selectAd(
        adRequest: AdRequest,
        eventState: AdEventState,
        activity: Activity?,
        index: Int,
        extras: LinkedHashMap<String, Any>,
        winner: AdProvider?,
        priceFloor: Double?,
        revenue: Double?,
    ): AdProviderState

    /** Reports [state] once the adapter's turn is over. */
    abstract fun handleState()

    override fun execute(
        request: AdRequest,
        eventState: AdEventState,
        activity: Activity?,
        index: Int,
        tokens: Map<String, String>?,
        winner: AdProvider?,
        priceFloor: Double?,
        revenue: Double?,
    ): AdProviderState {
        pendingRequest = eventState
        state = selectAd(request, eventState, activity, index, LinkedHashMap<String, Any>(tokens.orEmpty()), winner, priceFloor, revenue)
        if (state == AdProviderState.active) {
            state = process(activity)
        }
        handleState()
        return state
    }

    /**
     * The adapter loaded; a provider still waiting for it moves to loaded.
     */
    fun notifyAdapter(adapter: AdAdapter) {
        lock.withLock {
            if (state == AdProviderState.active) {
                state = AdProviderState.loaded
                condition.signal()
            }
        }
    }

    /**
     * Starts the adapter on its current request and waits for its outcome. Without an activity
     * nothing can load, so the provider fails; an adapter that does not answer in time leaves the
     * provider timed out.
     */
    open fun process(activity: Activity?): AdProviderState {
        lock.withLock {
            state = AdProviderState.active
            if (activity == null) {
                state = AdProviderState.failed
                return state
            }
            // The adapter starts on the UI thread, while this (selection) thread waits for it.
            taskExecutorService.runOnUi { adAdapter.start(this, activity, adAdapter.getAdRequest()) }
            var remaining = TimeUnit.MILLISECONDS.toNanos(adAdapter.getTimeoutMillis())
            while (state == AdProviderState.active && remaining > 0) {
                remaining = condition.awaitNanos(remaining)
            }
            if (state == AdProviderState.active) {
                state = AdProviderState.timedOut
            }
            return state
        }
    }

    /** The winning adapter goes to storage and the selection's observer is told. */
    open fun publishBid() {
        adStorage.addAdapter(adAdapter)
        pendingRequest?.dispatch(taskExecutorService)
    }

    /** The losing adapter is destroyed. */
    open fun release() {
        adAdapter.destroy()
    }

    override fun finish() {
        publishBid()
    }

    override fun cancel() {
        release()
    }
}
