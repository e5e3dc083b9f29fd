/*
 * Forwards each ad analytics event first to the realtime events service and then to the analytics
 * tracker. For numeric "ad-info" values it also logs a separate ad revenue event, and afterwards
 * it notifies registered listeners. The inventory config decides whether the event's data field
 * survives past the realtime step.
 */
package app.inventory.network

import ads.event.AdLifecycleEvent
import ads.event.AdStateEvent
import app.ads.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.analytics3.TrackerEvent
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService
import config.params.ConfigParams
import config.params.ConfigSource

class EventTracker(
    private val persistenceService: InventoryConfigProvider,
    private val analytics: AnalyticsTracker,
    private val realtimeEventService: RealtimeEventsService,
) : AnalyticsService {

    /** Listeners notified after each tracked event. */
    private val listeners = mutableListOf<AnalyticsService.Listener>()

    override fun trackEvent(event: AnalyticsEvent) {
        val inventoryConfig = persistenceService.getTimeoutMillis()

        // hijack ad event data and send it to realtime events
        val isDataEventListEnabled = inventoryConfig?.navidadConfig?.eventDataFieldEnabled == true
        // Lifecycle and state events are queued with their data under "d"; every other event is
        // sent directly, data included.
        if (event is AdLifecycleEvent || event is AdStateEvent) {
            realtimeEventService.enqueueEvent(event, mapOf("d" to event.data))
        } else {
            realtimeEventService.sendEvent(event)
        }

        // remove data field if it is not enabled by config
        if (!isDataEventListEnabled) {
            // Clearing happens after the realtime step, so only the tracker loses the data; a null
            // config also clears it.
            event.data = null
        }

        if ("ad-info" == event.name) {
            // A value that does not parse as a number, such as an empty string, logs no revenue
            // event.
            event.value?.toDoubleOrNull()?.let {
                analytics.logTrackerEvent(
                    ConfigParams.Event(
                        ConfigSource.AD_REVENUE,
                        "ad_revenue",
                        mapOf(
                            "price" to it.toDouble(),
                            "currency" to "USD",
                            "adUnitName" to event.p1,
                        ),
                        null,
                    ),
                )
            }
        }

        // Timestamped at tracking time, and marked enabled unless the event is disabled.
        analytics.trackEventIfActive(
            TrackerEvent(
                event.category,
                event.name,
                System.currentTimeMillis(),
                event.sequence,
                !event.isDisabled,
                data = event.data,
                adUnitName = event.p1,
                p2 = event.p2,
                p3 = event.p3,
                p4 = event.p4,
                value = event.value,
            ),
        )

        // Publish event on listeners.
        if (listeners.isNotEmpty()) {
            // Get copy of listeners.
            val listeners =
                synchronized(listeners) {
                    // Copying under the lock lets listeners run without holding it.
                    listeners.toList()
                }
            for (listener in listeners) {
                listener.onEventTracked()
            }
        }
    }
}
