package app.provider2

import app.ads.banner.MiscSupplier
import java.text.DateFormat

/**
 * formatDate casts value to DateFormat, which throws on any other type.
 */
private val formatter = c2.f_2.v(MiscSupplier(5))

// Formats the timestamp; the formatted text is not used.
fun formatDate(millis: Long) {
    (formatter.value as DateFormat).format(millis)
}
