package persistence

import cp.b_2

/**
 * fromJson returns a nullable result, so callers must handle null.
 */
interface JsonParser{
    fun <T> toJson(clazz: Class<T>, value: T):String
    fun <T> fromJson(clazz: Class<T>, json:String): T?
    fun toJsonMap(type: b_2.b_3, map: Map<String, Any?>): String
    fun fromJsonValue(type: b_2.b_3, json: String): Any?
}
