/*
 * Shared base for ad adapters. It holds a provider's identity, timeout, prices, priority and ready
 * flag, and turns SDK events into work queued on the UI thread through taskExecutor. start cancels
 * queued tasks, then, under a lazily created adapter lock, records the loader and request before
 * calling the subclass's showAd. A loaded ad (refreshState) or a failure (scheduleTask) reaches
 * the waiting loader by notifying it for RTB requests, or through one-shot flags in adapterState
 * otherwise. A shown ad is reported once by scheduleReset. destroy runs the subclass's no-argument
 * initialize.
 */
package app.ads3

import android.app.Activity
import app.ads.AdType
import app.ads.bidding.AdEventReporter
import app.ads.queue.ResultState
import app.adfilter.AdFilter
import ads.presenter.AppServiceBundle
import ad.selection.SelectionRequest
import ads.event.AdLifecycleEvent
import ads.tailmediation.AbstractAdProvider
import ads.tailmediation.AdProvider
import app.adevent.AdEventJson
import app.felis.di.ComponentLocator
import app.legislation.AgeGateStatus
import app.model3.CodeText
import app.model3.ResultCode
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import core.AsyncRunner
import core.CallbackVerification
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

abstract class BaseAdAdapter(
    @JvmField val adProviderId: String,
    @JvmField val adNetworkName: String,
    enabled: Boolean,
    timeoutSeconds: Int,
    adapters: List<AdFilter>?,
    @JvmField protected val appServices: AppServiceBundle,
    @JvmField protected val taskExecutor: AsyncRunner,
    @JvmField val adapterState: AdEventReporter,
    defaultPrice: Double?,
) : AdRequestHolder(), AdAdapter {
    private val enabled: Boolean
    /**
     * Written by setBidPrice and returned by getRevenue.
     */
    @JvmField var expectedPrice: Double? = null
    /**
     * Written by setPrice and returned by getBidPrice.
     */
    private var bidPrice: Double? = null
    /**
     * Age-gate status, read once from the legislation service at construction.
     */
    @JvmField protected val serviceBundle: AgeGateStatus
    private var isReady = false
    /**
     * Holds the value given to setPriority; it starts at 0.
     */
    protected var displayState: Int = 0

    /**
     * This is the price floor. It starts as defaultPrice; setFloorPrice replaces it.
     */
    private var price: Double?
    @JvmField protected var adUnits: AdUnits? = null
    /**
     * When null, both filter lookups return null without checking anything.
     */
    private val adapters: List<AdFilter>?
    private val timeoutMillis: Long
    /**
     * What getAdUnits returns: READY and DISPLAYED.
     */
    private val readyStates: List<ResultState>
    /**
     * What getPendingUnits returns: only EXPIRED.
     */
    private val pendingUnits: List<ResultState>
    /**
     * Guards start, scheduleTask, reset and refreshState, and is created on first use. Because it
     * is reentrant, a showAd that reports success or failure synchronously can take it again while
     * start still holds it.
     */
    private val adUnitsLazy: Lazy<Lock>

    /**
     * Built on first use with the adUnits value current at that moment, so a later
     * getBlockingFilter call does not change an instance already made.
     */
    private val sdkFilter: Lazy<CallbackVerification>

    init {
        this.enabled = enabled
        this.adapters = adapters

        serviceBundle = appServices.legislationService.ageGateStatus

        // For example, timeoutSeconds 30 gives 30000 ms.
        timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())
        price = defaultPrice
        readyStates = listOf(
            ResultState.READY, ResultState.DISPLAYED
        )

        pendingUnits = listOf(
            ResultState.EXPIRED
        )

        adUnitsLazy = lazy { ReentrantLock() }

        sdkFilter = lazy { CallbackVerification(adNetworkName = adNetworkName, adUnit = adUnits) }
    }

    final override fun initialize(activity: Activity) {
    }

    /**
     * The units are stored before the check, so a CallbackVerification first created during
     * findFirstMatch receives them. The first blocking filter, or null, is returned.
     */
    final override fun getBlockingFilter(adUnits: AdUnits?): AdFilter? {
        this.adUnits = adUnits
        return this.adapters?.let { findFirstMatch(it) }
    }

    override fun getAdUnits(): List<ResultState> {
        return readyStates
    }

    final override fun getPendingUnits(): List<ResultState> {
        return pendingUnits
    }

    /**
     * Hiding queues the same ClickTask with argument 1 that handleClick queues.
     */
    open fun handleHide() {
        scheduleLoad()
    }

    open fun handleDestroy() {
        scheduleDestroy()
    }

    final override fun start(provider: AdProvider?, activity: Activity, request: SelectionRequest?) {
        // Tasks already queued on taskExecutor by an earlier run are cancelled before the new load
        // starts.
        taskExecutor.cancelAll()

        adUnitsLazy.value.lock()
        try {
            adapterState.currentLoader = provider
            adRequest = request

            showAd(activity)
        } finally {
            adUnitsLazy.value.unlock()
        }
    }

    abstract fun initialize()

    abstract fun showAd(activity: Activity)

    final override fun getNetworkName(): String {
        return adNetworkName
    }

    final override fun getAdUnitId(): String {
        return adProviderId
    }

    final override fun getBidPrice(): Double? {
        return bidPrice
    }

    final override fun setBidPrice(price: Double?) {
        expectedPrice = price
    }

    final override fun getRevenue(): Double? {
        return expectedPrice
    }

    override fun getPriceFloor(): Double? {
        return price
    }

    final override fun setFloorPrice(newFloorPrice: Double?) {
        price = newFloorPrice
    }

    /**
     * Works like getBlockingFilter, but stores the request instead of the ad units.
     */
    final override fun getStrategy(request: SelectionRequest?): AdFilter? {
        adRequest = request
        return this.adapters?.let { findFirstMatch(it) }
    }

    final override fun setPriority(priority: Int) {
        displayState = priority
    }

    final override fun getPriority(): Int {
        return displayState
    }

    override fun isReady(): Boolean {
        return this.isReady
    }

    protected fun setIsReady(ready: Boolean) {
        this.isReady = ready
    }

    final override fun getAdSettings(): AdEventReporter {
        return adapterState
    }

    final override fun getAdRequest(): SelectionRequest? {
        return adRequest
    }

    final override fun setAdRequest(request: SelectionRequest?) {
        adRequest = request
    }

    /**
     * reset queues the same task with 0 instead of 1.
     */
    fun scheduleLoad() {
        taskExecutor.runOnUi(ClickTask(
            this,
            1
        ))
    }

    /**
     * ImpressionTask takes the destroy flag before the reload flag, the reverse of this method's
     * parameter order.
     */
    fun scheduleUpdate(reloadWaterfall: Boolean, isDestroy: Boolean?) {
        taskExecutor.runOnUi(
            ImpressionTask(
                this,
                isDestroy,
                reloadWaterfall
            ))
    }

    /**
     * Reports a load failure with the given code. The adapter lock is held only while the task is
     * queued. The task runs later on the UI thread and reads adRequest at that time.
     */
    fun scheduleTask(code: ResultCode?) {
        adUnitsLazy.value.lock()
        try {
            taskExecutor.runOnUi {
                // For an RTB request, the failure is handed to the waiting provider; otherwise,
                // the adapter is destroyed.
                val isBidded = adRequest?.isRtb == true
                val state = adapterState
                if (isBidded) {
                    // Hand the failure to a provider that is still waiting for its result. Lock
                    // order here is the state lock, then the provider lock.
                    state.lock.lock()
                    try {
                        val provider = state.currentLoader as AbstractAdProvider?
                        if (provider != null) {
                            provider.lock.lock()
                            try {
                                // Only a provider that is still active is moved to failed, so one
                                // that has already finished keeps its result. signal wakes a
                                // thread waiting on its condition.
                                if (provider.state == AdProvider.AdProviderState.active) {
                                    provider.state = AdProvider.AdProviderState.failed
                                    provider.resultCode = code
                                    provider.condition.signal()
                                }
                            } finally {
                                provider.lock.unlock()
                            }
                        }
                    } finally {
                        state.lock.unlock()
                    }
                } else {
                    // failedSent is set only once, but destroy below still runs on every non-RTB
                    // failure.
                    if (!state.failedSent) {
                        state.failedSent = true
                        state.lock.lock()
                        state.lock.unlock()
                    }
                    destroy()
                }
            }
        } finally {
            adUnitsLazy.value.unlock()
        }
    }

    /**
     * The ad failed to show: the display listener is told with the code's text.
     */
    fun scheduleCallback(code: CodeText?) {
        taskExecutor.runOnUi {
            // Nothing happens when no current ad is set; a null code passes null text.
            adapterState.currentAd?.onAdapterLoaded(this, code?.text)
        }
    }

    /**
     * The ad was shown: recorded once per load, with the "ad-shown" event; interstitial and
     * rewarded reporters then follow the app's lifecycle to count time in background.
     */
    fun scheduleReset() {
        taskExecutor.runOnUi {
            val reporter = adapterState
            // The SDK check is saved on every call, before the once-only guard, with the shown
            // flag passed as true.
            getSdkFilter().saveSdkFilterMode(
                reporter.loadedSent,
                true,
                reporter.wasStopped,
                reporter.requestStarted,
                reporter.resumed
            )
            // Everything past this check runs at most once per reporter, since closed is set
            // right after it.
            if (reporter.closed) {
                return@runOnUi
            }
            reporter.closed = true
            val request = adRequest
            // Without a current ad or a request, closed is still set, so the event is never sent
            // for this reporter.
            if (reporter.currentAd != null && request != null) {
                reporter.adRequest = request
                val adType = adUnits?.type
                if (adType === AdType.INTERSTITIAL || adType === AdType.REWARDED) {
                    ComponentLocator.applicationState.lifecycle.addObserver(reporter)
                }
                val adUnitsOfRequest = request.adUnits
                // The duration is request.endTime minus startTime. The last flag is true for
                // interstitial, rewarded and auto-news units.
                reporter.tracker.analyticsService.trackEvent(
                    AdLifecycleEvent(
                        "ad-shown",
                        "navidad",
                        adUnitsOfRequest.id,
                        adNetworkName,
                        request.configId,
                        request.attempt.toLong(),
                        null,
                        AdEventJson.toJsonWithRequest(request.placement, request.requestId),
                        request.endTime - request.startTime,
                        adUnitsOfRequest.type == AdType.INTERSTITIAL || adUnitsOfRequest.type == AdType.REWARDED ||
                            adUnitsOfRequest.type == AdType.AUTO_NEWS
                    )
                )
            }
        }
    }

    fun scheduleDestroy() {
        taskExecutor.runOnUi { destroy() }
    }

    /**
     * Clears adapterState under the adapter lock, then queues a ClickTask with argument 0.
     */
    final override fun reset() {
        adUnitsLazy.value.lock()
        try {
            adapterState.reset()
            taskExecutor.runOnUi(ClickTask(
                this,
                0
            ))
        } finally {
            adUnitsLazy.value.unlock()
        }
    }

    override fun getExtras(): Map<String, Any> {
        return emptyMap()
    }

    override fun getCustomParameters(): HashMap<String, Any> {
        return hashMapOf() // Override for passing custom parameters
    }

    final override fun setPrice(price: Double?) {
        bidPrice = price
    }

    final override fun getTimeoutMillis(): Long {
        return timeoutMillis
    }

    /**
     * Pause and resume both run the same refresh that a loaded ad does.
     */
    open fun handlePause() {
        refreshState()
    }

    open fun handleResume() {
        refreshState()
    }

    /**
     * Reports a loaded ad. For RTB requests, the current loader is notified on every call.
     * Otherwise, the SDK check is saved with the loaded flag true, and the loader is notified only
     * on the first call, guarded by loadedSent.
     */
    fun refreshState() {
        adUnitsLazy.value.lock()
        try {
            if (adRequest?.isRtb == true) {
                val loadHandler: AdEventReporter = adapterState

                // Read the current loader under its lock
                loadHandler.lock.lock()
                try {
                    val loader = loadHandler.currentLoader
                    if (loader != null) {
                        (loader as AbstractAdProvider).notifyAdapter(this)
                    }
                } finally {
                    loadHandler.lock.unlock()
                }
            } else {
                val sdkFilter: CallbackVerification = getSdkFilter()
                sdkFilter.saveSdkFilterMode(
                    true,
                    adapterState.closed,
                    adapterState.wasStopped,
                    adapterState.requestStarted,
                    adapterState.resumed
                )

                if (!adapterState.loadedSent) {
                    adapterState.loadedSent = true
                    adapterState.lock.lock()
                    // The loaded adapter is handed to its loader, as in the bidded branch above.
                    (adapterState.currentLoader as AbstractAdProvider?)?.notifyAdapter(this)
                    adapterState.lock.unlock()
                }
            }
        } finally {
            adUnitsLazy.value.unlock()
        }
    }

    /**
     * Returns the first filter whose isBlocked is true for the adapter's filter context, or null
     * when none blocks or the list is empty. Any TEST_SDK_FILTER met up to that point turns on
     * testVerifySdk, even if it does not block.
     */
    fun findFirstMatch(adapters: List<AdFilter>): AdFilter? {
        val adInfo = getAdInfo().filterContext()
        val baseFilterIterator: Iterator<AdFilter> = adapters.iterator()

        while (baseFilterIterator.hasNext()) {
            val item: AdFilter = baseFilterIterator.next()
            val adapterFilters: AdapterFilters = item.getFilterType()
            if (adapterFilters == AdapterFilters.TEST_SDK_FILTER) {
                getSdkFilter().testVerifySdk = true
            }

            if (item.isBlocked(adInfo)) {
                item.getFilterType().filterId
                item.getReason()
                return item
            }
        }

        return null
    }

    fun getSdkFilter(): CallbackVerification {
        return sdkFilter.value
    }

    /** The SDK callback check, under the name the banner and external adapters use. */
    protected val testFilter: CallbackVerification
        get() = getSdkFilter()

    /**
     * Destroying an adapter runs its release step: the no-argument initialize, which every adapter
     * implements as cancelling its load and releasing its proxy or renderer.
     */
    override fun destroy() {
        initialize()
    }

    /**
     * The state refresh (refreshState), as the external adapters' callbacks call it when their ad
     * loaded; the external-bidding adapters first take their bid's price.
     */
    open fun refresh() = refreshState()

    /** The ready flag, as the offline banner sets it. */
    protected var ready: Boolean
        get() = isReady
        set(value) {
            isReady = value
        }

    /** The ad units of the current filter check (getBlockingFilter), as the offline banner reads them. */
    protected val currentAdUnits: AdUnits?
        get() = adUnits

    /** The current request, as the offline banner reads its ad units. */
    protected val adConfig: SelectionRequest
        get() = adRequest!!

    /** The offline banner's load failure (scheduleTask), load (refreshState) and click (scheduleLoad). */
    fun reportFailure(code: ResultCode?) = scheduleTask(code)

    fun notifyLoaded() = refreshState()

    fun handleClick() = scheduleLoad()
}
