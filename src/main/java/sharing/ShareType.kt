package sharing

/**
 * What a share intent carries, with the MIME type the chooser is given.
 */
enum class ShareType(val mimeType: String) {
    TEXT("text/plain"),
    IMAGE("image/*"),
    VIDEO("video/*"),
}
