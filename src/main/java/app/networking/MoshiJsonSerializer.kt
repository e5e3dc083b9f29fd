/*
 * Implements JsonSerializer on Moshi, which is reached through dagger.Lazy on every call. Each
 * method builds an adapter for the given class or parameterized type and converts directly. Only
 * the deserializing methods catch Moshi data, encoding and IO failures and rethrow them as
 * JsonSerializationException, keeping the original as cause.
 */
package app.networking

import com.squareup.moshi.JsonEncodingException
import java.io.IOException
import java.lang.reflect.ParameterizedType

class MoshiJsonSerializer(moshi: dagger.Lazy<com.squareup.moshi.Moshi>) : JsonSerializer {
    /**
     * dagger.Lazy builds the Moshi instance on the first get() and returns that same instance
     * afterwards, so nothing is constructed until the first conversion.
     */
    private val moshiProvider = moshi

    override fun <T> serialize(clazz: Class<T>, value: T): String {
        // No try block here, so an exception from serialization reaches the caller unwrapped.
        return moshiProvider.get().adapter(clazz).toJson(value)
    }

    override fun <T> deserialize(clazz: Class<T>, json: String): T {
        return try {
            // com.squareup.moshi.JsonDataException, u_2 and IOException all become JsonSerializationException, keeping the original
            // as cause.
            moshiProvider.get().adapter(clazz).fromJson(json) as T
        } catch (e: com.squareup.moshi.JsonDataException) {
            throw JsonSerializer.JsonSerializationException(e)
        } catch (e: JsonEncodingException) {
            throw JsonSerializer.JsonSerializationException(e)
        } catch (e: IOException) {
            throw JsonSerializer.JsonSerializationException(e)
        }
    }

    override fun serializeAs(type: ParameterizedType, value: Any?): String {
        val moshi = moshiProvider.get()
        // The adapter is typed as Any?, so one call covers lists, maps and other generic shapes
        // that type describes.
        return moshi.adapter<Any?>(type).toJson(value)
    }

    override fun deserializeAs(type: ParameterizedType, json: String): Any? {
        return try {
            val moshi = moshiProvider.get()
            return moshi.adapter<Any?>(type).fromJson(json)
        } catch (e: com.squareup.moshi.JsonDataException) {
            throw JsonSerializer.JsonSerializationException(e)
        } catch (e: JsonEncodingException) {
            throw JsonSerializer.JsonSerializationException(e)
        } catch (e: IOException) {
            throw JsonSerializer.JsonSerializationException(e)
        }
    }
}
