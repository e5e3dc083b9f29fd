package store.link

/** Orientation a VAST media file is picked for. */
enum class LinkOrientation {
    PORTRAIT,
    LANDSCAPE,
}
