package app.networking

import app.util.c0_2
import app.util.r_2
import app.util.w_2

class StringListAdapter : r_2<StringOnlyList>() {
    override fun fromJson(reader: w_2): StringOnlyList? {
        val token = reader.y()
        // A JSON null is consumed and yields null, not an empty list.
        return if (token == w_2.b_2.NULL) {
            reader.S()
            null
        } else {
            val entries = StringOnlyList()
            when (token) {
                w_2.b_2.BEGIN_ARRAY -> {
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

    override fun toJson(writer: c0_2, value: StringOnlyList?) {
        // Only reading is supported; writing always throws.
        throw IllegalStateException("serializing is not supported")
    }
}
