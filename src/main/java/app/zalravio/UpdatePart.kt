package app.zalravio

/** The phases of a state update, run in this order; the updaters of one phase run together. */
enum class UpdatePart {
    FIRST,
    SECOND,
}
