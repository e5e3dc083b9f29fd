/*
 * Exposes a PermissionCheckerFactory for creating scope-bound permission requesters.
 */
package app.permissions2

interface PermissionCheckerProvider {
    val factory: PermissionCheckerFactory
}
