package app.common

/**
 * A part that is handed its context (or other host object) once, before it is used.
 */
interface ContextAware<T> {
    fun load(arg: T)
}
