package adsession

/**
 * An Open Measurement ad session's state: events may be sent only once it is started and until it
 * is finished.
 */
class OmAdSession {
    @JvmField
    var started: Boolean = false

    @JvmField
    var finished: Boolean = false
}
