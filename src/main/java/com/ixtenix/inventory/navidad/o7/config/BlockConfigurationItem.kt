/*
 * Holds one block's mediation id, factor and active flag. Its two @Transient properties are not
 * read from JSON and stay empty.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockConfigurationItem(
    @Json(name = "mBI")
    val mediationBlockId: String = "",
    @Transient // blank name: stays unread
    val blockImplementationId: String = "",
    @Json(name = "c")
    val adjustmentFactor: Double? = null,
    @Transient // blank name: stays unread
    val adAdapterConfig: List<AdAdapterConfig> = emptyList(),
    @Json(name = "active")
    val active: Boolean = true,
){
    /**
     * Copies the adapter configs whose active flag is true into a new list, keeping their order.
     * An empty list gives an empty result.
     */
    fun getActiveAdapterConfigs():ArrayList<AdAdapterConfig>{
        val result = ArrayList<AdAdapterConfig>()
        for(i in adAdapterConfig){
            if(i.active){
                result.add(i)
            }
        }
        return result
    }
}
