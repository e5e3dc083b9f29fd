/*
 * Holds a shared logger name interned once from the string FelisRebootReceiver.
 */
package app.felis.di

import names.intern.NameInterner
import names.intern.Named

internal object RebootReceiverLogging {
    @JvmField
    val logger: Named = NameInterner.intern("FelisRebootReceiver")
}
