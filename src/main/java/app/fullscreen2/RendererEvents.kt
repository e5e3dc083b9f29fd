package app.fullscreen2

/**
 * A result code that a renderer sends through its ResultSender, with the error extras of a
 * failure. Two events are equal when their codes are, so callers match them against the constants.
 */
class RendererEvents private constructor(
    val code: Int,
    val errorCode: String? = null,
    val errorMessage: String? = null,
) {
    override fun equals(other: Any?): Boolean = other is RendererEvents && other.code == code

    override fun hashCode(): Int = code

    companion object {
        val LOADED = RendererEvents(0)
        val LOAD_FAILED = RendererEvents(1)
        val SHOWN = RendererEvents(2)
        val SHOW_FAILED = RendererEvents(3)
        val CLICKED = RendererEvents(4)
        val COMPLETED = RendererEvents(5)
        val CLOSED = RendererEvents(6)
        val EXPAND = RendererEvents(7)
        val USE_CUSTOM_CLOSE = RendererEvents(8)

        /** Null for a code no renderer sends. */
        fun fromCode(code: Int, errorCode: String?, errorMessage: String?): RendererEvents? =
            if (code in 0..8) RendererEvents(code, errorCode, errorMessage) else null
    }
}
