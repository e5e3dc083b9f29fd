package bootstrap

/** Start-up hook for the compliance implementations; a registered block runs at once. */
object Bootstrap {
    fun register(block: () -> Unit) {
        block()
    }
}
