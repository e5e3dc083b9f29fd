package mraid.browser

/**
 * Buttons of the in-ad browser's toolbar.
 */
enum class BrowserButton {
    BACK,
    FORWARD,
    REFRESH,
    CLOSE,
}
