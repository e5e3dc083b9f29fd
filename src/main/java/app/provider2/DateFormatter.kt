package app.provider2

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * formatDate casts value to DateFormat, which throws on any other type.
 */
private val formatter = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()) }

// Formats the timestamp; the formatted text is not used.
fun formatDate(millis: Long) {
    (formatter.value as DateFormat).format(millis)
}
