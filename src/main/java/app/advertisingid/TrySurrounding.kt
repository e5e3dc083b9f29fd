package app.advertisingid

/** Runs [block]; null when it throws, for the optional advertising-id SDKs. */
internal inline fun <T> trySurrounding(block: () -> T): T? = try {
    block()
} catch (e: Throwable) {
    null
}
