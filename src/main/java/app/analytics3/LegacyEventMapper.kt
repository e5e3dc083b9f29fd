package app.analytics3

import app.networking.JsonSerializer

/**
 * Legacy Event Mapper
 *
 * Holds the json parser for events
 * in LegacyAnalyticsEventJson format.
 */
class LegacyEventMapper(internal val jsonParser: fp.a_2<JsonSerializer>)
