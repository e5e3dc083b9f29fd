package reflect.ext

import kotlin.reflect.KClass
import xp.f_2

/**
 * Returns the Java [Class] instance corresponding to the specified Kotlin class.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaClass: Class<T>
    get() = (this as f_2).c() as Class<T>

/**
 * Returns the Java [Class] instance corresponding to the specified Kotlin class,
 * using the boxed wrapper class in place of a primitive type.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as f_2).let {
        // Primitive classes map to their wrapper, for example int to Integer. Non-primitive
        // classes and unlisted names come back unchanged.
        val result = it.c()
        if (result.isPrimitive) when (result.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> result
        } as Class<T> else result as Class<T>
    }

/**
 * This checks the array's runtime element type, not its contents. An Array<Any> holding only
 * strings is not an array of String.
 */
public inline fun <reified T : Any> Array<*>.isArrayOf(): Boolean
        = T::class.java.isAssignableFrom(this::class.java.componentType)
