package persistence

import app.util.g0_2
import cp.b_2
import fp.a_2

internal class JsonParserImpl(

    private val  lazyMapper: a_2<g0_2>
) : JsonParser {

    /**
     * The mapper is fetched through lazyMapper.get() on every call instead of being kept in a
     * field.
     */
    override fun <T> toJson(clazz: Class<T>, value: T): String =
        lazyMapper.get().a(clazz).d(value)

    override fun <T> fromJson(clazz: Class<T>, json: String) =
        lazyMapper.get().a(clazz).a(json)

    /**
     * Both map methods build the adapter from the same arguments, so JSON written by toJsonMap
     * reads back through fromJsonValue.
     */
    override fun toJsonMap(type: b_2.b_3, map: Map<String, Any?>): String =
        lazyMapper.get().c(type, b_2.a, null).d(map)

    override fun fromJsonValue(type: b_2.b_3, json: String): Any? {
        return lazyMapper.get().c(type, b_2.a, null).a(json)
    }
}
