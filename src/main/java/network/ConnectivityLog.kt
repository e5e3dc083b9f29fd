package network

import names.intern.NameInterner
import names.intern.Named

/**
 * Interned name the connectivity observer code uses for its logging.
 */
val logger: Named = NameInterner.intern("ConnectivityObserver")
