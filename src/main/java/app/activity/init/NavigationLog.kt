/*
 * Holds one shared value, interned once from the name "Navigation", for navigation logging.
 */
package app.activity.init

import names.intern.NameInterner

object NavigationLog {
    val logger = NameInterner.intern("Navigation")
}
