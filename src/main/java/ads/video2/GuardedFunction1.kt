/*
 * Another single-argument callback class switched on arity, with seven branches and casts of
 * receiver and p chosen per branch; a mismatched type throws ClassCastException. Branches forward
 * a quartile event, drop a finished preference write, report a failed rewarded ad to the engine,
 * build a chained Throwable, set splash orientation, or set an analytics config.
 */
package ads.video2

import analytics.tracker.O7AnalyticsTracker
import app.interstitial.FelisInventoryBinding
import app.model.Analytics
import app.preferences.async.AsyncSharedPreferences
import app.splash.BaseSplashActivity
import app.state.AppStateTracker
import com.ixtenix.engine.gamewall.GameWallBindingImpl
import com.ixtenix.engine.inventory.InventoryResult
import java.lang.reflect.Constructor
import kotlinx.coroutines.Job
import video.events.QuartileEvent

class GuardedFunction1(
    val arity: Int,
    val receiver: Any?,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? = when (arity) {
        0 -> {
            (receiver as VideoPlayerView).eventListener.invoke(p as QuartileEvent)
            Unit
        }
        1 -> {
            val job = receiver as Job
            // Removal locks the pendingWrites collection itself, which is the monitor any other
            // access to it must hold.
            synchronized(AsyncSharedPreferences.pendingWrites) {
                AsyncSharedPreferences.pendingWrites.remove(job)
            }
            Unit
        }
        2 -> {
            (receiver as GameWallBindingImpl).state
            Unit
        }
        3 -> {
            val providerId = p as String
            val binding = receiver as FelisInventoryBinding
            binding.appStateTracker.report(AppStateTracker.State.REWARDED_CLOSED)
            val engineMessenger = binding.engineMessenger
            // The cancel message goes out before the rewarded-closed result. That result carries
            // "error", the given provider id and false, serialized by the binding's jsonParser.
            engineMessenger.send("NativeInterface", "_NativeDialogCancelled", "")
            val innerData = InventoryResult("error", providerId, false)
            engineMessenger.send(
                "NativeInterface",
                "_OnRewardedAdClosed",
                binding.jsonParser.serialize(InventoryResult::class.java, innerData),
            )
            Unit
        }
        4 -> {
            // A no-argument constructor normally leaves the cause unset, which initCause requires;
            // a null p records a null cause.
            val throwable = (receiver as Constructor<*>).newInstance() as Throwable
            throwable.initCause(p as Throwable?)
            throwable
        }
        5 -> BaseSplashActivity.applyRequestedOrientation(receiver as BaseSplashActivity, p as Int)
        else -> {
            val tracker = receiver as O7AnalyticsTracker
            // This branch handles arity 6 and every other value not matched above.
            tracker.o7Config = p as Analytics?
            Unit
        }
    }
}
