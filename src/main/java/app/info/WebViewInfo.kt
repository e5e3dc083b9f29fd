/*
 * Immutable pair of a web view package name and version string.
 */
package app.info

data class WebViewInfo(
    val packageName: String,
    val version: String
)
