package ad.mraid

/**
 * Where a rich-media creative is placed: inline in the page (banners) or over it (fullscreen).
 * Written from the renderer and the bidding dispatcher, which pick one of the two.
 */
enum class Placement {
    INLINE,
    INTERSTITIAL,
}
