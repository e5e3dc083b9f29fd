package hint

/** A view that supplies the hint of the text field inside it. */
interface HintProvider {
    fun getHint(): CharSequence?
}
