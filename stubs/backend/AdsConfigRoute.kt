package backend

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import json.JsonMapper
import kotlin.time.Duration.Companion.seconds

/**
 * Stand-in for the backend's ads config (`/rest/nC/v1`): one config naming every ad unit the app
 * knows, each shown by the best-rank strategy (refresh 30 s, reload 15 s, one ad at a time),
 * written by the app's own config classes and JSON mapper.
 */
internal object AdsConfigRoute {
    fun respond(request: BackendServer.Request): BackendServer.Response {
        if (request.method != "GET") return BackendServer.Response(405, """{"error":"GET only"}""")
        val units = AdUnits.entries.map {
            AdUnit(displayName = it.id, displayStrategy = DisplayStrategy("BEST_RANK", 30.seconds, 15.seconds, 1))
        }
        val config = InventoryConfig("7.4.1", NavidadInventoryConfig(serializedConfigAdUnits = units))
        return BackendServer.Response(200, JsonMapper.instance().writeValueAsString(config))
    }
}
