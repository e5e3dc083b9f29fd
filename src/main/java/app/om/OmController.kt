package app.om

import android.app.Activity
import android.view.View
import com.iab.omid.library.app.adsession.AdEvents
import com.iab.omid.library.app.adsession.AdSession
import com.iab.omid.library.app.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.app.adsession.Partner
import com.iab.omid.library.app.adsession.VerificationScriptResource
import com.iab.omid.library.app.adsession.media.MediaEvents
import `in`.OmSettings
import kotlinx.coroutines.MainScope

/**
 * Open Measurement of one video creative: activates the SDK, builds the native video session and
 * sends the playback events of the VAST player to it through the jobs of this package.
 */
class OmController(val settings: OmSettings) {
    val scope = MainScope()

    /** The partner the session reports as, or null when the settings name none. */
    val partner: Partner? = runCatching {
        Partner.createPartner(settings.partnerName, settings.partnerVersion)
    }.getOrNull()

    /** Content of the OM JavaScript library, set by OmInitControllerJob. */
    var label: String? = null
    var adSession: AdSession? = null
    var mediaEvents: MediaEvents? = null
    private var adEvents: AdEvents? = null

    suspend fun activate(activity: Activity) = activateCoroutine(activity.applicationContext)

    /** Loads the OM SDK's JavaScript library into [label]. */
    suspend fun initialize() = OmInitControllerJob(this).execute()

    /**
     * Builds and starts the session for [adView] and its obstructions, then reports the load.
     * Nothing happens when the SDK is inactive or the partner or script is missing.
     */
    fun configureSession(
        resources: List<VerificationScriptResource>,
        adView: View,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>,
        volume: Float?,
    ) {
        val session = OmInitVideoAdSessionJob(resources, this, LinkedHashMap(friendlyObstructions), adView).execute() ?: return
        adSession = session
        val events = AdEvents.createAdEvents(session)
        adEvents = events
        mediaEvents = OmInitMediaAdEventsJob(session).execute()
        session.start()
        OmLoadEventJob(volume, events).execute()
    }

    /** The creative went full screen: its impression, then the start of playback. */
    suspend fun fullscreenMediaAdEvent(mediaEvents: MediaEvents, duration: Float, volume: Float) {
        adEvents?.let { OmImpressionEventJob(it).execute() }
        mediaEvents.startMediaAdEventCoroutine(duration, volume)
    }

    fun firstMediaAdEvent(mediaEvents: MediaEvents) = OmFirstQuartileEventJob(mediaEvents).execute()

    fun midMediaAdEvent(mediaEvents: MediaEvents) = OmMidpointEventJob(mediaEvents).execute()

    fun thirdMediaAdEvent(mediaEvents: MediaEvents) = mediaEvents.thirdQuartileEventCoroutine()

    fun completeMediaAdEvent(mediaEvents: MediaEvents) = mediaEvents.completeEventCoroutine()

    fun pauseMediaAdEvent(mediaEvents: MediaEvents) = OmPauseEventJob(mediaEvents).execute()

    fun resumeMediaAdEvent(mediaEvents: MediaEvents) = OmResumeEventJob(mediaEvents).execute()

    fun clickMediaAdEvent(mediaEvents: MediaEvents) = mediaEvents.clickInteractionCoroutine()

    fun skippedMediaAdEvent(mediaEvents: MediaEvents) {
        try {
            mediaEvents.skipped()
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }

    fun volumeMediaAdEvent(mediaEvents: MediaEvents, volume: Float) {
        try {
            mediaEvents.volumeChange(volume)
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }

    fun updateMainAdView(
        adSession: AdSession,
        adView: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose> = emptyMap(),
    ) {
        registerFriendlyViewsCoroutine(adSession, adView, friendlyObstructions)
    }

    fun finish() {
        adSession?.finish()
        adSession = null
        mediaEvents = null
        adEvents = null
    }
}
