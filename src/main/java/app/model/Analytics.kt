/*
 * Holds analytics settings: batching flag, active group names and optional reporting id.
 */
package app.model

data class Analytics(val isEventsBatchingEnabled: Boolean,
                     val activeGroups: List<String>,
                     val reportingId: String?)
