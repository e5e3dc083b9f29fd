package unnamed

import android.webkit.URLUtil

/**
 * A gallery source that opened from outside the game: a web address, which the video gallery
 * hands to an external app (as ExternalVideoGallery.canOpen tells them apart).
 */
fun isExternalSource(source: String?): Boolean = URLUtil.isValidUrl(source)
