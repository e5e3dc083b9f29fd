package news

import app.felis.di.ComponentLocator
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

/**
 * The promo config of the news: the app's current remote config when it has a promo part ("pc"),
 * else null. Blocks until the config's cache is read, so it is called on a background thread.
 */
fun loadPromoConfig(): JSONObject? {
    val raw = runBlocking { ComponentLocator.config.loadConfig() } ?: return null
    return try {
        JSONObject(raw).takeIf { it.has("pc") }
    } catch (e: JSONException) {
        null
    }
}
