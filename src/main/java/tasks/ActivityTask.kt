package tasks

import android.app.Activity
import android.webkit.WebSettings
import app.analytics2.AnalyticsTracker

/**
 * Computes a value from the activity an [AnalyticsTracker] holds in first. Kind 9 (the tracker's
 * activity constructor) gives the web view user agent that its pings are sent with.
 */
class ActivityTask(val kind: Int, private val owner: AnalyticsTracker) : () -> String {
    override fun invoke(): String = WebSettings.getDefaultUserAgent(owner.first as Activity)
}
