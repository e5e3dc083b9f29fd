/*
 * Reads a JSON value into a StringOnlyList. An array of strings is read entry by entry, a single
 * scalar becomes a one-element list, and a JSON null yields null. Writing always throws.
 */
package app.networking


class StringListAdapter : com.squareup.moshi.JsonAdapter<StringOnlyList>() {
    override fun fromJson(reader: com.squareup.moshi.JsonReader): StringOnlyList? {
        val token = reader.peek()
        return if (token == com.squareup.moshi.JsonReader.Token.NULL) {
            // Consumes the null token so the reader ends up past this value.
            reader.skipValue()
            null
        } else {
            val entries = StringOnlyList()
            when (token) {
                com.squareup.moshi.JsonReader.Token.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        entries.add(reader.nextString())

                    }
                    reader.endArray()
                }
                else -> {
                    // For example "a" reads as ["a"]; nextString also accepts a number token and
                    // returns its text.
                    entries.add(reader.nextString())
                }
            }
            return entries
        }
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: StringOnlyList?) {
        throw IllegalStateException("serializing is not supported")
    }
}
