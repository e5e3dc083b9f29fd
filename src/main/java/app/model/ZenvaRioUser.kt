/*
 * Pairs a gapiPlayerId with an ageGroup string, both non-null.
 */
package app.model

data class ZenvaRioUser(val gapiPlayerId: String, val ageGroup: String)
