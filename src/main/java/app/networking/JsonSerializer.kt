/*
 * Declares JSON conversion by plain class or by parameterized type, plus a nested exception that
 * wraps a failure cause.
 */
package app.networking

import java.lang.reflect.ParameterizedType

interface JsonSerializer {
    fun <T> serialize(clazz: Class<T>, value: T): String

    fun <T> deserialize(clazz: Class<T>, json: String): T

    fun serializeAs(type: ParameterizedType, value: Any?): String

    fun deserializeAs(type: ParameterizedType, json: String): Any?

    class JsonSerializationException(cause: Throwable) : Exception(cause)
}
