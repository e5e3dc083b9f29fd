package app.consent

import java.util.ServiceLoader

/**
 * The one implementation of [T] registered for ServiceLoader; none or more than one is an error.
 */
inline fun <reified T> get(): T {
    val implementations = ServiceLoader.load(T::class.java, T::class.java.classLoader).toList()
    check(implementations.size == 1) {
        "Expected one implementation of '${T::class.java.name}', found ${implementations.size}"
    }
    return implementations[0]
}
