package app.networking


class StringListAdapter : com.squareup.moshi.JsonAdapter<StringOnlyList>() {
    override fun fromJson(reader: com.squareup.moshi.JsonReader): StringOnlyList? {
        val token = reader.y()
        // A JSON null is consumed and yields null, not an empty list.
        return if (token == com.squareup.moshi.JsonReader.b_2.NULL) {
            reader.S()
            null
        } else {
            val entries = StringOnlyList()
            when (token) {
                com.squareup.moshi.JsonReader.b_2.BEGIN_ARRAY -> {
                    reader.a()
                    while (reader.g()) {
                        entries.add(reader.x())

                    }
                    reader.c()
                }
                else -> {
                    // A non-array value is read as a single string, giving a one-element list.
                    entries.add(reader.x())
                }
            }
            return entries
        }
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: StringOnlyList?) {
        // Only reading is supported; writing always throws.
        throw IllegalStateException("serializing is not supported")
    }
}
