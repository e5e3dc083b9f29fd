package app.analytics3

import analytics.AnalyticsSetup
import app.plugin.AppPlugin

/**
 * Analytics
 *
 * Internally wraps other trackers.
 */
interface Analytics : AnalyticsTracker {

    /**
     * A rewarded impression whose stored count equals one of these also logs
     * rewarded_video_N_views.
     */
    companion object AnalyticsDefaults {
        /** Rewarded video view counts that get their own event. */
        val videoCountThresholds = listOf(5, 10, 15, 25)
    }

    /**
     * Setup with Params
     *
     * @param appPlugin
     * @param externalTrackerList
     */
    fun setup(appPlugin: AppPlugin, externalTrackerList: List<AnalyticsSetup>)
}
