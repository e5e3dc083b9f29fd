package app.analytics3

import app.networking.JsonSerializer

/**
 * Legacy Event Mapper
 *
 * Holds the json parser for events
 * in LegacyAnalyticsEventJson format.
 */
class LegacyEventMapper(internal val jsonParser: dagger.Lazy<JsonSerializer>)
