package largescreen

/**
 * Posture of a foldable display; devices that don't fold stay FOLDED.
 */
enum class FoldState {
    FOLDED,
    OPENED,
}
