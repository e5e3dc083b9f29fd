/*
 * Groups three reflected Method handles into one value.
 */
package net.ralmero

import java.lang.reflect.Method

class ReflectedTrustMethods(
    val firstMethod: Method,
    val secondMethod: Method,
    val thirdMethod: Method
) {

    companion object
}
