package service

/**
 * A component that ServiceLoader finds; it is handed its argument once before use.
 */
interface ServiceProvider<T> {
    fun load(arg: T)
}
