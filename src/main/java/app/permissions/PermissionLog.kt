package app.permissions

import names.intern.Named

/**
 * Shared logger for this package; internal, so visible only within the module.
 */
internal val LOG = Named.intern("Permissions")
