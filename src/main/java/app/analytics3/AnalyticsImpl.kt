package app.analytics3

import analytics.AnalyticsSetup
import analytics.VideoCounterManager
import app.plugin.AppPlugin
import app.analytics.AnalyticsEvent as TrackerEvent
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import config.params.ConfigParams
import config.params.ConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.Locale

class AnalyticsImpl(
    private val legacyMapper: LegacyEventMapper,
    private val defaultScope: CoroutineScope,
    private val externalTrackerRepository: VideoCounterManager
) : Analytics {

    /**
     * App Plugin
     *
     * Receives the queued events
     */
    private var listener: AppPlugin? = null
    /**
     * Set only by setup; verifyTrackers, findFirebaseTracker and logTrackerEvent throw
     * UninitializedPropertyAccessException if called first.
     */
    private lateinit var externalTrackerList: List<AnalyticsSetup>
    /**
     * Unlimited capacity means send never suspends, and events sent before setup wait here until
     * the collector starts.
     */
    private val eventChannel : Channel<AnalyticsEvent> = Channel(Channel.UNLIMITED)

    /**
     * Setup with Params
     *
     * @param appPlugin
     * @param externalTrackerList
     */
    override fun setup(appPlugin: AppPlugin, externalTrackerList: List<AnalyticsSetup>) {
        externalTrackerList.joinToString { it.toString() }

        //cache values
        this.listener = appPlugin
        this.externalTrackerList = externalTrackerList

        //start listening
        defaultScope.launch {
            // The listener is re-read for each event. Calling setup again starts a second
            // collector on this channel, and each event reaches only one.
            eventChannel.receiveAsFlow().collect {
                val listener = listener
                if (listener != null) {
                    when(it) {
                        is AnalyticsEvent.TrackEvent -> listener.addListener(it.event)
                        is AnalyticsEvent.TrackEventIfActive -> listener.removeListener(it.event)
                    }
                }
            }
        }
    }

    /**
     * Track Event
     *
     * Given an [TrackerEvent],
     * queues it for the plugin.
     */
    override fun trackEvent(event: TrackerEvent) {
        // Each call launches its own coroutine, so this code does not guarantee that channel order
        // matches call order.
        defaultScope.launch {
            eventChannel.send(AnalyticsEvent.TrackEvent(event))
        }
    }

    /**
     * Event Enabled
     *
     * Given a name, asks the plugin
     * if it is enabled.
     *
     * @param name Event Name
     * @return true if enabled, null if there is no plugin
     */
    override fun isEventEnabled(name: String): Boolean? {
        // Null until setup has stored a plugin.
        return listener?.hasFeature(name)
    }

    /**
     * Track Event If Active
     *
     * Given an [TrackerEvent],
     * queues it for the plugin.
     */
    override fun trackEventIfActive(event: TrackerEvent) {
        defaultScope.launch {
            eventChannel.send(AnalyticsEvent.TrackEventIfActive(event))
        }
    }

    /**
     * Verify Trackers
     *
     * Verifies external trackers
     * by their consent.
     */
    override fun verifyTrackers() {
        // Runs synchronously, unlike the logging methods; trackers without consent are torn down
        // rather than skipped.
        externalTrackerList.forEach {
            if (it.isConsentGiven) {
                it.trackerId.toString()
                it.initializeIfNeeded()
            } else {
                it.trackerId.toString()
                it.tearDown()
            }
        }
    }

    /**
     * Log TrackerEvent
     *
     * Given a [ConfigParams] instance,
     * forwards it to the external trackers that accept it.
     */
    override fun logTrackerEvent(params: ConfigParams) {
        defaultScope.launch {
            externalTrackerList.forEach {
                if (it.isConsentGiven
                    && it.providers.contains(params.source)) {
                    it.logEvent(params)
                }
            }

            //Rewarded Video Impressions Event, check predefined counts
            if (params is ConfigParams.ConfigSourceRewardedVideo) {
                val videoCount = externalTrackerRepository.incrementVideoCount()
                // The count must equal a threshold exactly: 5 adds rewarded_video_5_views, 6 adds
                // nothing. Locale.ENGLISH keeps the digits ASCII.
                if (Analytics.AnalyticsDefaults.videoCountThresholds.contains(videoCount)) {
                    externalTrackerList.forEach { tracker ->
                        val eventNameForVideoCount = ConfigParams.Named(
                            ConfigSource.REWARDED_VIDEO_IMPRESSION,
                            String.format(
                                Locale.ENGLISH,
                                "rewarded_video_%d_views",
                                videoCount
                            ),
                            null,
                            null
                        )
                        // The extra event passes the same consent and provider check, keyed on
                        // REWARDED_VIDEO_IMPRESSION instead of the original source.
                        if (tracker.isConsentGiven
                            && tracker.providers.contains(eventNameForVideoCount.source)) {
                            tracker.logEvent(eventNameForVideoCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * Log Array of Tracker Events
     *
     * Given an array of events,
     * logs each one.
     */
    override fun logEvents(eventArray: Array<ByteArray>) {
        // Each element is parsed in its own coroutine, so one malformed entry does not stop the
        // rest.
        eventArray.forEach { logEvent(it) }
    }

    /**
     * Log a TrackerEvent
     *
     * Given a serialized legacy event,
     * queues it for the plugin.
     */
    override fun logEvent(event: ByteArray) {
        defaultScope.launch {
            // Bytes are decoded as UTF-8; any parse failure drops the event without reporting.
            runCatching {
                legacyMapper.jsonParser.get().deserialize(
                    LegacyAnalyticsEventJson::class.java,
                    event.toString(Charsets.UTF_8)
                )
            }.getOrNull()?.let {
                // A missing timestamp becomes the time of parsing, and the legacy disabled flag is
                // passed negated.
                val trackerEvent = TrackerEvent(
                    it.groupId,
                    it.eventId,
                    it.timeStamp ?: System.currentTimeMillis(),
                    it.p1,
                    !it.disabled,
                    it.p2,
                    it.p3,
                    it.p4,
                    it.p5,
                    it.data,
                    it.custom,
                    it.extra
                )
                eventChannel.send(AnalyticsEvent.TrackEvent(trackerEvent))
            }
        }
    }

    /**
     * Find Firebase Tracker
     *
     * Looks for the Firebase
     * external tracker.
     */
    override fun findFirebaseTracker() {
        externalTrackerList.find {
            it.trackerId == ExternalTrackerId.Firebase
        }
    }

    sealed class AnalyticsEvent {
        class TrackEvent(val event: TrackerEvent) : AnalyticsEvent()
        class TrackEventIfActive(val event: TrackerEvent) : AnalyticsEvent()
    }
}
