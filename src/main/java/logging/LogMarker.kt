package logging

/**
 * The tag that one part of the ads code logs under.
 */
class LogMarker(val tag: String)
