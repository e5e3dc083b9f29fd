package adapters.external

import android.app.Activity
import app.ads.LegislationData
import app.ads.api.AdLoadState
import app.ads.api.AdLoaderFactory
import app.ads.api.BannerListener
import app.inventory.network.LegislationService
import app.model3.ResultCode
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

object ExternalAdapterCommons {

    /**
     * One mutex per system name, so the same proxy is not initialized by two callers at once.
     */
    private val mutexes by lazy { ConcurrentHashMap<String, Mutex>() }

    /**
     * Loads the proxy for systemName while holding that name's mutex. Runs action on success or
     * waiting, and otherwise reports the failure to listener.
     */
    internal suspend fun initializeAndExecute(
        activity: Activity,
        adapter: AdLoaderFactory,
        systemName: String,
        legislationData: LegislationData,
        legislationService: LegislationService,
        listener: BannerListener,
        action: suspend () -> Unit
    ) {
        // The getOrPut on a ConcurrentHashMap stores only one mutex per name, so racing callers
        // share the same lock.
        val mutex = mutexes.getOrPut(systemName) { Mutex() }

        val state = mutex.withLock {
            suspendCancellableCoroutine<AdLoadState> { continuation ->
                adapter.loadAd(activity, legislationData, { state ->
                    if (continuation.isActive) {
                        continuation.resume(state)
                    }
                }, { config ->
                    legislationService.getPrivacyHandler().handle(activity, legislationData)

                    // The privacy handler runs before the config update.
                    config.update()
                })
            }.also { state ->
                // The lock is held while waiting for the duration the proxy asked for
                (state as? AdLoadState.Waiting)?.duration?.also {
                    delay(it)
                }
            }
        }

        // A waiting state runs action once the delay has finished, just like Initialized.
        when (state) {
            is AdLoadState.Keys -> initializationFailed(listener, state)
            is AdLoadState.Initialized -> action()
            is AdLoadState.TimedOut -> initializationTimedOut(listener)
            is AdLoadState.Waiting -> action()
        }
    }

    private suspend fun initializationFailed(bannerListener: BannerListener, state: AdLoadState.Keys) {
        bannerListener.setAdListener(ResultCode(1, state.second, state.first, null))
    }

    private suspend fun initializationTimedOut(bannerListener: BannerListener) {
        bannerListener.setAdListener(ResultCode(1, "Initialization timed out", "0", null))
    }
}
