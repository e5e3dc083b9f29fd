/*
 * Callback object whose branch is picked by kind when it is built. Kind 0 reports a permission
 * result to the callback it receives. Any other kind opens the target authentication core's popup
 * navigator on the activity it receives. Both branches return Unit.
 */
package app.permissions

import android.app.Activity
import app.authentication.AuthenticationCore
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester

class PermissionCallbackAction(
    val kind: Int,
    val target: Any,
    val arg: Any
) : Function1<Any?, Any>
{
    override fun invoke(p1: Any?): Any
    {
        when(kind)
        {
            // The result carries the stored state and passes false as its final flag, where the
            // grant and status callbacks pass true.
            0 ->
            {
                (p1 as PermissionRequester.PermissionResultCallback).onResult(
                    PermissionRequester.PermissionRequestResult(
                        target as Permission,
                        arg as PermissionState,
                        false
                    )
                )

                return Unit
            }
            else ->
            {
                p1 as Activity
                (target as AuthenticationCore).popupNavigator.navigate(
                    p1)

                return Unit
            }
        }
    }
}
