/*
 * Defines a cancellation callback that takes the cause. UserSupplied wraps a lambda, forwards each
 * call to it, and its toString shows the lambda's class and this object's hex address.
 */
package kotlinx.coroutines

import coroutines.CompletionMarker
import coroutines.DebugStrings

interface CancelHandler : CompletionMarker {
    fun invoke(cause: Throwable)

    class UserSupplied(val handler: (Throwable) -> Unit) : CancelHandler {

        override fun invoke(cause: Throwable) {
            handler.invoke(cause)
        }

        override fun toString(): String {
            return "CancelHandler.UserSupplied[" + handler.javaClass.simpleName + "@" + DebugStrings.hexAddress(this) + "]"
        }
    }
}
