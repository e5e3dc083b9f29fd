/*
 * Reads and writes VerificationBody as a JSON object with one key per property. Both directions
 * run off one key table. Reading fills a slot for each key at that key's position in the table,
 * then builds the body; writing walks the table in order. Seven properties are required on read,
 * and the six optional strings stay null when absent.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationBodyJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<VerificationBody>() {

    /**
     * The order matches the VerificationBody constructor. Each index here is also a slot in
     * fromJson's values and a case in its type switch, so reordering means changing all three.
     */
    private val names = arrayOf(
        "appId", "isPromotional", "timestamp", "token", "productId", "productType", "purchaseTime",
        "price", "currency", "currencyCode", "signature", "orderId", "restoredFromHistory",
    )

    private val options: JsonReader.Options = JsonReader.Options.of(*names)

    override fun fromJson(reader: JsonReader): VerificationBody {
        val values = arrayOfNulls<Any>(names.size)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // An unknown key is consumed together with its value, so extra keys are ignored.
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull<Any>()
            } else {
                // The index picks the reader call: 1 and 12 are booleans, 2 is the timestamp as a
                // long, 5 is the product type, and the rest are strings. A repeated key overwrites
                // the earlier value.
                values[index] = when (index) {
                    1, 12 -> reader.nextBoolean()
                    2 -> reader.nextLong()
                    // valueOf needs the exact constant name, such as "SUBSCRIPTION". Any other
                    // string throws IllegalArgumentException, not JsonDataException.
                    5 -> VerificationProductType.valueOf(reader.nextString())
                    else -> reader.nextString()
                }
            }
        }
        reader.endObject()
        // Empty slots throw a JsonDataException naming the key, so JSON without "token" fails with
        // 'token'. The cast is safe because each slot was filled by its index's fixed reader call.
        fun <T> required(index: Int): T =
            @Suppress("UNCHECKED_CAST")
            (values[index] ?: throw JsonDataException("Required value '${names[index]}' missing at ${reader.path}")) as T
        return VerificationBody(
            appId = required(0),
            isPromotional = required(1),
            timestamp = required(2),
            token = required(3),
            productId = required(4),
            productType = required(5),
            purchaseTime = values[6] as String?,
            price = values[7] as String?,
            currency = values[8] as String?,
            currencyCode = values[9] as String?,
            signature = values[10] as String?,
            orderId = values[11] as String?,
            restoredFromHistory = required(12),
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerificationBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Listed in names order, so the loop index pairs each value with its key. productType goes
        // out by its name, which fromJson's valueOf reads back.
        val values = listOf(
            value_.appId, value_.isPromotional, value_.timestamp, value_.token, value_.productId,
            value_.productType.name, value_.purchaseTime, value_.price, value_.currency,
            value_.currencyCode, value_.signature, value_.orderId, value_.restoredFromHistory,
        )
        writer.beginObject()
        names.forEachIndexed { index, name ->
            writer.name(name)
            // Switches on the boxed value: Boolean and Long keep their JSON types and everything
            // else is a String. A null goes to nullValue, so whether the key appears is left to
            // the writer's null handling.
            when (val value = values[index]) {
                null -> writer.nullValue()
                is Boolean -> writer.value(value)
                is Long -> writer.value(value)
                else -> writer.value(value as String)
            }
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationBody)"
}
