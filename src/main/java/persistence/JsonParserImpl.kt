/*
 * Converts through Moshi obtained via a dagger Lazy, so Moshi is created on first use and then
 * reused; each call asks it for an adapter matching the given class or type.
 */
package persistence

import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import dagger.Lazy
import java.lang.reflect.ParameterizedType

internal class JsonParserImpl(

    private val  lazyMapper: Lazy<Moshi>
) : JsonParser {

    override fun <T> toJson(clazz: Class<T>, value: T): String =
        lazyMapper.get().adapter(clazz).toJson(value)

    override fun <T> fromJson(clazz: Class<T>, json: String) =
        lazyMapper.get().adapter(clazz).fromJson(json)

    /**
     * Requests the adapter with no qualifier annotations and no field name.
     */
    override fun toJsonMap(type: ParameterizedType, map: Map<String, Any?>): String =
        lazyMapper.get().adapter<Map<String, Any?>>(type, Util.NO_ANNOTATIONS, null).toJson(map)

    override fun fromJsonValue(type: ParameterizedType, json: String): Any? {
        return lazyMapper.get().adapter<Any?>(type, Util.NO_ANNOTATIONS, null).fromJson(json)
    }
}
