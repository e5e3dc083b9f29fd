package com.ixtenix.felis.core.analytics.tracker.external

/**
 * Which external tracker an AnalyticsSetup is.
 */
enum class ExternalTrackerId {
    Firebase,
}
