/*
 * A single plain object, module-internal, with no state of its own.
 */
package app.preferences.async

internal val lock = Any()
