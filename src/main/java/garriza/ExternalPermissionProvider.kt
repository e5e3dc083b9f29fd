/*
 * A component, loaded with Unit, that lists the permission names a given activity needs.
 */
package garriza

import androidx.fragment.app.FragmentActivity
import component.Component

interface ExternalPermissionProvider : Component<Unit> {

    fun getPermissions(activity: FragmentActivity): List<String>
}
