/*
 * Holds the interned log name for the display obstruction code.
 */
package app.lazy

import names.intern.NameInterner
import names.intern.Named

object ObstructionsLogs {

    val log: Named = NameInterner.intern("DisplayObstructions")


}
