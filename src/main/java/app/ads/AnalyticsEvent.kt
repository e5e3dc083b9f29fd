package app.ads

/** An ads analytics event under the name the event tracker takes it by. */
typealias AnalyticsEvent = AdEvent
