/*
 * Holds one PermissionComponent, created lazily on first access to component.
 */
package app.permissions

import app.permissions2.PermissionComponent

internal class PermissionModule {
    companion object {
        val component by lazy { PermissionComponent() }
    }
}
