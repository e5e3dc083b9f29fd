package ad.mraid

/**
 * MRAID state of a rendered creative, sent to it in lower case by ScriptCommand.StateChange.
 */
enum class RendererState {
    DEFAULT,
    EXPANDED,
    HIDDEN,
}
