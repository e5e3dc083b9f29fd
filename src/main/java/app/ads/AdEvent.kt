package app.ads

/**
 * An ads analytics event: the mediation's events (ad-loaded, ad-requested, ...) extend it, the
 * event tracker hands it to the analytics tracker and the realtime events service. Written from
 * its subclasses' ten-argument constructor and from those two readers.
 */
open class AdEvent(
    val name: String,
    val category: String,
    val adUnit: String,
    val adProvider: String?,
    val sessionId: Long?,
    val sequence: Long?,
    val value: String?,
    var data: String?,
    val elapsedTime: Long?,
    val isDisabled: Boolean,
) {
    val eventId: String get() = name
    val extra: String? get() = data
    val p1: String get() = adUnit
    val p2: String? get() = adProvider
    val p3: Long? get() = sessionId
    val p4: Long? get() = sequence
}
