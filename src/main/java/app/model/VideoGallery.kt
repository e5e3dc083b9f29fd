/*
 * Holds a single gallery URL, which may be null.
 */
package app.model

data class VideoGallery(val url: String?)
