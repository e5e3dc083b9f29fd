/*
 * Abstracts JSON conversion by Java class or parameterized type, for single objects, string-keyed
 * maps and untyped values.
 */
package persistence

import java.lang.reflect.ParameterizedType

interface JsonParser{
    fun <T> toJson(clazz: Class<T>, value: T):String
    fun <T> fromJson(clazz: Class<T>, json:String): T?
    fun toJsonMap(type: ParameterizedType, map: Map<String, Any?>): String
    fun fromJsonValue(type: ParameterizedType, json: String): Any?
}
