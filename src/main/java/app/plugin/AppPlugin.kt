/*
 * Context component that adds or removes analytics listeners and answers feature checks by string.
 */
package app.plugin

import android.content.Context
import component.Component
import app.analytics.AnalyticsEvent as TrackerEvent

interface AppPlugin : Component<Context> {
    fun addListener(tracker: TrackerEvent)
    fun removeListener(tracker: TrackerEvent)
    fun hasFeature(extra: String): Boolean
}
