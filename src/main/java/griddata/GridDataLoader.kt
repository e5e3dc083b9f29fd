package griddata

import app.felis.di.ComponentLocator

/**
 * The game's grid data: the raw text of the current remote config, "{}" when there is none (as
 * the fresh grid data message sends it).
 */
object GridDataLoader {
    suspend fun load(): String = ComponentLocator.config.loadConfig() ?: "{}"
}
