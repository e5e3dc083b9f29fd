package factory

/** Creates a new, empty instance on every call. */
interface ObjectFactory {
    fun g(): Any
}
