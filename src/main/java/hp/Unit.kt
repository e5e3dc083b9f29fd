package hp

/**
 * The type with only one value: the Unit object.
 */
internal object Unit {
    /**
     * Prints the same text as the standard library's Unit.
     */
    override fun toString() = "kotlin.Unit"
}
