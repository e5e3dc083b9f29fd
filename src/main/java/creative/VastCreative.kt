package creative

import vast.VastEvent

/**
 * The linear creative of a parsed VAST ad that the player shows, with the URLs VastController
 * pings. Written from VastController and its tracker.
 */
class VastCreative(
    val mediaFileUrl: String,
    val callToActionURL: String?,
    val clickTrackingURLs: List<String>,
    val impressionURLs: List<String>,
    val vastErrorURLs: List<String>,
    val trackingUrls: Map<VastEvent, List<String>>,
    val companion: VastCompanionCreative?,
)

/** The end card: its HTML and the URLs pinged when it is shown, closed or clicked. */
class VastCompanionCreative(
    val html: String?,
    val clickTrackingURLs: List<String>,
    val trackingUrls: Map<VastEvent, List<String>>,
)
