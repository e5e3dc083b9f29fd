/*
 * Keeps one interned name shared by analytics code for tagging.
 */
package analytics

import names.intern.NameInterner
import names.intern.Named

object AnalyticsTags {
    val logger: Named = NameInterner.intern("O7Analytics")
}
