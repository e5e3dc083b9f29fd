package reflect.ext

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble
import java.lang.Void as JavaVoid

/**
 * Returns the Java [Class] instance corresponding to the specified Kotlin class.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaClass: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Returns the Java [Class] instance corresponding to the specified Kotlin class,
 * using the boxed wrapper class in place of a primitive type.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as ClassBasedDeclarationContainer).let {
        // Primitive classes map to their wrapper, for example int to Integer. Non-primitive
        // classes and unlisted names come back unchanged.
        val result = it.jClass
        if (result.isPrimitive) when (result.name) {
            "boolean" -> JavaBoolean::class.java
            "char" -> JavaCharacter::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> JavaInteger::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "double" -> JavaDouble::class.java
            "void" -> JavaVoid::class.java
            else -> result
        } as Class<T> else result as Class<T>
    }

/**
 * This checks the array's runtime element type, not its contents. An Array<Any> holding only
 * strings is not an array of String.
 */
public inline fun <reified T : Any> Array<*>.isArrayOf(): Boolean
        = T::class.java.isAssignableFrom(this::class.java.componentType)
