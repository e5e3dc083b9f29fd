package gallerycallbacks

/**
 * Told whether the video gallery can be opened, whenever that changes.
 */
fun interface VideoGalleryReadyCallback {
    fun onReady(ready: Boolean)
}
