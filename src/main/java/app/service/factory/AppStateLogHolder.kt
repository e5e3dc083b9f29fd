/*
 * Shares one value interned from AppStateMetadata as the app-state logger.
 */
package app.service.factory

import names.intern.NameInterner

object AppStateLogHolder {
    val logger = NameInterner.intern("AppStateMetadata")
}
