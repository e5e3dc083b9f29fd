package zenvario

import java.util.ServiceLoader
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * The installed implementation of [T], looked up (java.util.ServiceLoader) on first use; null
 * when none is installed.
 */
inline fun <reified T> lazyFullService(): Lazy<T> = lazy {
    val type = (typeOf<T>().classifier as KClass<*>).java
    ServiceLoader.load(type, type.classLoader).firstOrNull() as T
}
