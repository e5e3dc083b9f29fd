package json

import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import okio.BufferedSource

/**
 * The app's JSON mapper over Moshi: reads and writes the ads config (adsConfig.json and the served
 * config). Written from its callers. Durations travel as whole seconds, as the config's names
 * (…IS, …TS) and its consumer ([InventoryConfig.adConfig]) take them; classes marked for a
 * Kotlin classes without a generated adapter in the tree are read by reflection.
 */
class JsonMapper private constructor(private val moshi: Moshi) {

    fun readValue(source: BufferedSource): InventoryConfig? =
        moshi.adapter(InventoryConfig::class.java).fromJson(source)

    /** [map] (a bid's rendering settings) read into the type of [default]; [default] when null. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> fromMap(map: Map<String, Any?>?, default: T): T =
        map?.let { moshi.adapter(default::class.java).fromJsonValue(it) as T? } ?: default

    fun writeValueAsString(value: Any?): String =
        if (value == null) "null" else moshi.adapter<Any>(value.javaClass).toJson(value)

    private object SecondsAdapter : JsonAdapter<Duration>() {
        override fun fromJson(reader: JsonReader): Duration? =
            if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextLong().seconds

        override fun toJson(writer: JsonWriter, value: Duration?) {
            if (value == null) writer.nullValue() else writer.value(value.toLong(DurationUnit.SECONDS))
        }
    }

    private object ReflectiveFallbackFactory : JsonAdapter.Factory {
        private val reflective = KotlinJsonAdapterFactory()

        override fun create(type: java.lang.reflect.Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val raw = Types.getRawType(type)
            if (!raw.isAnnotationPresent(Metadata::class.java) || raw.isEnum) return null
            val generated = runCatching { Class.forName(raw.name.replace('$', '_') + "JsonAdapter", false, raw.classLoader) }
            return if (generated.isFailure) reflective.create(type, annotations, moshi) else null
        }
    }

    companion object {
        private val instance by lazy {
            JsonMapper(
                Moshi.Builder()
                    .add(Duration::class.java, SecondsAdapter)
                    .add(AdAdapterTypeAdapter())
                    .add(StopConditionAdapter())
                    .add(ReflectiveFallbackFactory)
                    .build()
            )
        }

        @JvmStatic
        fun instance(): JsonMapper = instance
    }
}
