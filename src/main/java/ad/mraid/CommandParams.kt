package ad.mraid

/**
 * Parameters of a bridge command "name?key=value&key2=value2", values left URL-encoded.
 */
internal fun String.toSeparatedMap(): Map<String, String> =
    substringAfter("?", "").split("&").filter { it.isNotEmpty() }
        .associate { it.substringBefore("=") to it.substringAfter("=", "") }
