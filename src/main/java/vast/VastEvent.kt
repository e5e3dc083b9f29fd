package vast

/**
 * VAST tracking events whose URLs a creative lists, keyed by this type in its tracking maps.
 */
enum class VastEvent {
    CREATIVE_VIEW,
    START,
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE,
    SKIP,
    PAUSE,
    RESUME,
    MUTE,
    UNMUTE,
    FULLSCREEN,
    CLOSE,
}
