/*
 * One legacy row: its sequence number and its raw JSON text.
 */
package app.analytics4

data class O7AnalyticsLegacyEvent(
    val sequenceNumber: Long,
    val data: String
)
