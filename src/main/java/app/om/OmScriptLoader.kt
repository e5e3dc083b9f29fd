package app.om

import android.content.Context

/**
 * Reads the OM SDK's JavaScript library that native video sessions are built with, bundled as the
 * asset omsdk-v1.js; null when the app has none.
 */
class OmScriptLoader(private val context: Context) {
    fun loadScript(): String? =
        runCatching { context.assets.open("omsdk-v1.js").bufferedReader().use { it.readText() } }.getOrNull()
}
