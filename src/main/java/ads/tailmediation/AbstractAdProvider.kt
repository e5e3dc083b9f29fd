package ads.tailmediation

import android.app.Activity
import ads.tailmediation.AdProvider.AdProviderState
import app.ads.queue.AdQueue
import app.model3.ResultCode
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import core.AsyncRunner
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * One adapter's run in a selection. [process] starts the adapter with this provider as its loader
 * and waits, up to the adapter's timeout, until the adapter reports back: a load through
 * [notifyAdapter], a failure by setting [state] to failed with its [resultCode] (as
 * BaseAdAdapter.scheduleTask does), both under [lock] and signalling [condition].
 * Written from its subclasses and the adapter's callbacks.
 */
abstract class AbstractAdProvider(
    @JvmField val adAdapter: AdAdapter,
    @JvmField val adUnit: AdUnits,
    @JvmField val adStorage: AdQueue,
    @JvmField val taskExecutorService: AsyncRunner,
) : AdProvider {
    @JvmField val lock = ReentrantLock()
    @JvmField val condition: Condition = lock.newCondition()
    @JvmField var state: AdProviderState = AdProviderState.active
    @JvmField var resultCode: ResultCode? = null

    fun getAdAdapter(): AdAdapter = adAdapter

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
            adAdapter.start(this, activity, adAdapter.getAdRequest())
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
}
