package garriza

import androidx.fragment.app.FragmentActivity
import loading.Loadable

/**
 * Found through ServiceLoader; load(Unit) runs before getPermissions is called.
 */
interface ExternalPermissionProvider : Loadable<Unit> {

    fun getPermissions(activity: FragmentActivity): List<String>
}
