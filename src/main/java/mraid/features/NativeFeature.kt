package mraid.features

/**
 * Device features an MRAID creative may ask for; the renderer lists the ones it supports.
 */
enum class NativeFeature {
    SMS,
    TEL,
    INLINE_VIDEO,
}
