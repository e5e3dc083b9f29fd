package creative

import model.VastDocument
import model.VastTracking
import store.link.LinkOrientation
import vast.VastEvent

/**
 * Picks, from the first inline ad of a VAST document, the media file the player can play
 * (MP4) whose shape best fits the screen: same orientation first, then the closest size.
 */
class VastCreativePicker(
    private val orientation: LinkOrientation,
    private val screenWidth: Int,
    private val screenHeight: Int,
) {
    fun pick(document: VastDocument): VastCreative? {
        val ad = document.ads.firstNotNullOfOrNull { it.inline } ?: return null
        val creative = ad.creatives.firstOrNull { it.linear != null } ?: return null
        val linear = creative.linear!!
        val mediaFile = creative.mediaFiles.filter { it.type == "video/mp4" && it.value.isNotEmpty() }
            .minByOrNull { file ->
                val landscape = file.width > file.height
                val wrongShape = if (landscape == (orientation == LinkOrientation.LANDSCAPE)) 0 else 1
                wrongShape * Int.MAX_VALUE / 2 + Math.abs(file.width * file.height - screenWidth * screenHeight) / 2
            } ?: return null
        val companion = ad.creatives.firstNotNullOfOrNull { it.companion }
        return VastCreative(
            mediaFileUrl = mediaFile.value.first(),
            callToActionURL = linear.extra?.clickThroughs?.firstOrNull(),
            clickTrackingURLs = linear.extra?.clickTrackings.orEmpty(),
            impressionURLs = ad.impressions,
            vastErrorURLs = ad.errorUrls,
            trackingUrls = linear.trackingEvents.byEvent(),
            companion = companion?.let {
                VastCompanionCreative(it.html, it.clickTrackings, it.trackingUrls.byEvent())
            },
        )
    }

    /** VAST event names are camel case ("firstQuartile"); the enum's are upper snake case. */
    private fun List<VastTracking>.byEvent(): Map<VastEvent, List<String>> =
        mapNotNull { tracking ->
            val name = tracking.event.replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()
            VastEvent.entries.firstOrNull { it.name == name }?.let { it to tracking.url }
        }.groupBy({ it.first }, { it.second })
}
