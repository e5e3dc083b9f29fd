/*
 * Defines the package's log tag, the string Permissions interned by NameInterner.
 */
package app.permissions

import names.intern.NameInterner

internal val LOG = NameInterner.intern("Permissions")
