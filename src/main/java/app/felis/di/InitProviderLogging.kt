/*
 * Holds a shared logger name interned once from the string FelisInitProvider.
 */
package app.felis.di

import names.intern.NameInterner
import names.intern.Named

internal object InitProviderLogging {
    @JvmField
    val logger: Named = NameInterner.intern("FelisInitProvider")
}
