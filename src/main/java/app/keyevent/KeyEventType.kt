package app.keyevent

/**
 * Type of key event should be one of [KeyUp], [KeyDown] or [Unknown].
 */
@JvmInline
value class KeyEventType(val value: Int) {

    companion object {

        /**
         * Key event having action key up.
         */
        val KeyUp = KeyEventType(1)

        /**
         * Key event having action key down.
         */
        val KeyDown = KeyEventType(2)

        /**
         * Key event not having key up or key down action.
         */
        val Unknown = KeyEventType(0)
    }

    /**
     * The constructor accepts any Int, so values other than 0, 1 or 2 print as Invalid instead of
     * failing.
     */
    override fun toString(): String {
        return when {
            this == KeyUp -> "KeyUp"
            this == KeyDown -> "KeyDown"
            this == Unknown -> "Unknown"
            else -> "Invalid"
        }
    }
}
