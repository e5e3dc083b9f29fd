/*
 * Holds one shared value obtained from NameInterner for "EngineMessenger".
 */
package app.engine

import names.intern.NameInterner

object EngineLog {
    val LOG = NameInterner.intern("EngineMessenger")
}
