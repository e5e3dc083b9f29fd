package support

/** A result holder created with its kind code, and the empty-string check of the support code. */
class SupportUtils(@JvmField val code: Int) {
    companion object {
        @JvmStatic
        fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
    }
}

/** Receives a value. */
interface ValueReceiver

/** Receives a text value. */
interface TextReceiver : ValueReceiver {
    fun accept(text: String)
}
