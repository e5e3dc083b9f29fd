package app.billing

import android.util.Log
import names.intern.NameInterner
import names.intern.Named

object BillingLogs {

    /**
     * An object, so this logger is created once, under the name "Billing".
     */
    val LOG: Named = NameInterner.intern("Billing")
}

/** The levels billing logs at, written to logcat under the logger's name. */
operator fun Named.invoke(message: () -> String) = debug(message = message)

fun Named.debug(throwable: Throwable? = null, message: () -> String) {
    Log.d(name, message(), throwable)
}

fun Named.d(message: String) {
    Log.d(name, message)
}

fun Named.e(throwable: Throwable) {
    Log.e(name, throwable.message, throwable)
}
