/*
 * Pairs two untyped values, first and second, whose meaning is set by the constructor that built
 * the instance, and each method casts them back to the one type it expects. The config listener
 * path wraps a tracked event in a ComplianceEvents.PreferenceEvent and passes it to Analytics. The
 * mapper methods call first or second as functions, and sendAll and resumeIfActive serve the lazy
 * and continuation forms. A method called on an instance built by a constructor that does not
 * match it fails with ClassCastException.
 */
package app.analytics2

import android.app.Activity
import app.analytics3.Analytics
import app.events.AnalyticsEventContract
import app.settings.ConfigListener
import app.tracking.TrackedEvent
import codec.EncodeBuffer
import encoding.BufferEncoder
import kotlinx.coroutines.CancellableContinuation
import mapping.MapperScope
import mapping.ValueMapper
import network.RequestSender
import network.callback.ResponseCallback
import callbacks.ErrorCallback
import persistence.NavidadPersistenceService
import tasks.ActivityTask
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.coroutines.resume

/**
 * Shared holder whose two values depend on the constructor used.
 */
class AnalyticsTracker : ConfigListener, ValueMapper {
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(type: Int) {
        // Type 4 gives a ByteArrayOutputStream with 512 bytes of initial capacity and a
        // DataOutputStream that writes into it. Every other type gives an EncodeBuffer with its
        // BufferEncoder.
        when (type) {
            4 -> {
                val stream = ByteArrayOutputStream(512)
                first = stream
                second = DataOutputStream(stream)
            }
            else -> {
                val buffer = EncodeBuffer()
                first = buffer
                second = BufferEncoder(buffer)
            }
        }
    }

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor(activity: Activity) {
        first = activity
        // ActivityTask computes the value on first access, and every later read reuses it.
        second = lazy(ActivityTask(9, this))
    }

    constructor(analytics: Analytics, events: ComplianceEvents) {
        first = analytics
        second = events
    }

    constructor(service: NavidadPersistenceService) {
        first = service
        // Membership goes by reference identity, so two equal but distinct objects are both kept.
        second = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    }

    /**
     * Needs second to be a one-argument function, which only the two-value constructor can supply.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? = (second as (Any?) -> Any?).invoke(value)

    // Replaces the data of a completed compliance preference collection event.
    override fun onConfigured(event: TrackedEvent) {
        // The event keeps its own data in both branches, because PreferenceEvent falls back to the
        // contract data on null. The branches differ only in the verifyTrackers call, which runs
        // for a compliance pref-collection-completed event with non-null data.
        val events = second as ComplianceEvents
        val contract = event.event as AnalyticsEventContract
        var data: String? = null
        val preferenceEvent = if (contract.groupId == "compliance" && contract.eventId == "pref-collection-completed") {
            val value = contract.data
            if (value != null) {
                events.analytics.verifyTrackers()
                data = value
            }
            ComplianceEvents.PreferenceEvent(event, data)
        } else {
            ComplianceEvents.PreferenceEvent(event, null)
        }
        (first as Analytics).trackEventIfActive(preferenceEvent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun combine(scope: MapperScope, value: Any?): Any? =
        (first as (MapperScope, Any?) -> Any?).invoke(scope, value)

    /**
     * The isActive check skips a continuation that is already resumed or cancelled, because
     * resuming it a second time would throw IllegalStateException.
     */
    @Suppress("UNCHECKED_CAST")
    fun resumeIfActive() {
        (first as CancellableContinuation<Unit>).takeIf { it.isActive }?.resume(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    fun sendAll(list: List<*>?) {
        // A null list sends nothing. Each item is cast to String and sent with the same lazily
        // computed second value.
        if (list != null) {
            for (item in list) {
                RequestSender.send(
                    item as String,
                    (second as Lazy<Any?>).value as String,
                    ResponseCallback(0),
                    ErrorCallback(3)
                )
            }
        }
    }
}
