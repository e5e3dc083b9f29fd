/*
 * Acts as one two-argument function whose branch is picked by kind, with target cast to the type
 * that branch needs, so a mismatched target or argument throws ClassCastException. Kind 0 records
 * an interstitial close for a FelisInventoryBinding. Kind 1 is a fold step over coroutine context
 * elements that checks an emission runs in the collecting coroutine. Any other kind drives a
 * PromoNewsBindingImpl. The file-level suppression is what lets kind 1 read coroutine internals
 * such as parentHandle.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.interstitial

import app.news.PromoNewsBindingImpl
import app.service.factory.AppStateMetadataTracker
import collector.VersionCheckContinuation
import com.ixtenix.engine.inventory.InventoryResult
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scope.ScopedCoroutine
import kotlin.coroutines.CoroutineContext

public class InventoryCallback(
    public val kind: Int,
    public val target: Any,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(a1: Any?, a2: Any?): Any? {
        when (kind) {
            0 -> {
                // a1 must be the provider id string, and a2 is ignored.
                val providerId = a1 as String
                val binding = target as FelisInventoryBinding
                binding.appStateMetadataTracker.track(AppStateMetadataTracker.Event.INTERSTITIAL_CLOSED)
                val result = InventoryResult("success", providerId)
                val json = binding.jsonParser.serialize(InventoryResult::class.java, result)
                binding.engineMessenger.send("NativeInterface", "_OnInterstitialAdClosed", json)
                return Unit
            }
            1 -> {
                // a1 is the running count and a2 the element being folded. A non-Job element must
                // be the same instance as in the collect context: with a count of 2, a matching
                // element returns 3, while a different one returns Int.MIN_VALUE.
                var accumulator = a1 as Int
                val clean = a2 as CoroutineContext.Element
                val key = clean.key
                val collectorElement = (target as VersionCheckContinuation).collectContext.get(key)
                return if (key !== Job) {
                    if (clean !== collectorElement) Int.MIN_VALUE else ++accumulator
                } else {
                    // collectJob is null when the collect context has no Job. In that case the
                    // walk must end at null, or the exception below is thrown.
                    val collectJob = collectorElement as Job?
                    // Walk up scoped coroutines until reaching the collecting job or a foreign one.
                    var emissionParent = clean as Job?
                    while (emissionParent != null) {
                        if (emissionParent === collectJob || emissionParent !is ScopedCoroutine<*>) {
                            break
                        }
                        // A missing parent handle ends the walk with null.
                        val handle: ChildHandle? = emissionParent.parentHandle
                        emissionParent = handle?.parent
                    }
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                        )
                    }
                    // A Job element adds one only when the collect context has a Job, so a count
                    // of 2 becomes 3, or stays 2 when collectJob is null.
                    if (collectJob != null) accumulator + 1 else accumulator
                }
            }
            else -> {
                // a1 must be a String, a2 is ignored, and this branch always returns null.
                val clickUrl = a1 as String
                val binding = target as PromoNewsBindingImpl
                binding.engineMessenger.send("PromoNewsPlugin", "SetNewsClosed", "false")
                // openZenmeViaCheck runs in a coroutine on the binding's scope, after the closed
                // message has been sent.
                binding.scope.launch {
                    binding.openZenmeViaCheck()
                }
                return null
            }
        }
    }
}
