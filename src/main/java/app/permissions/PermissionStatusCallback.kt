/*
 * Callback object that branches on kind. Kind 0 reports a permission as not available to request.
 * Kind 1 starts a pending-status coroutine once the age gate is verified. Kind 2 rebuilds a
 * throwable from the message of another. Kind 3 stores a reporting id as crash-report user data.
 * Any other kind tells the promo news plugin that news is not ready. Each branch casts its target
 * and argument to the types it expects.
 */
package app.permissions

import android.content.Context
import app.model.AgeGateState
import app.news.PromoNewsBindingImpl
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.tencent.bugly.crashreport.CrashReport
import java.lang.reflect.Constructor
import kotlinx.coroutines.launch
import usersupport.PendingStatusCoroutine
import usersupport.UserSupportImpl

class PermissionStatusCallback(
    val kind: Int,
    val target: Any
) : Function1<Any?, Any>
{
    override fun invoke(p1: Any?): Any
    {
        when(kind)
        {
            0 ->
            {
                (p1 as PermissionRequester.PermissionResultCallback).onResult(
                    PermissionRequester.PermissionRequestResult(
                        target as Permission,
                        PermissionState.NOT_AVAILABLE_TO_REQUEST,
                        true
                    )
                )

                return Unit
            }
            1 ->
            {
                // Only the Verified state launches the coroutine, and it runs in the support
                // object's own scope. Every other state returns without doing anything.
                if (p1 as AgeGateState is AgeGateState.Verified)
                {
                    val us = target as UserSupportImpl
                    val statusCoroutine = PendingStatusCoroutine(us, null)
                    us.scope.launch(block = statusCoroutine)
                }

                return Unit
            }
            2 ->
            {
                // Wraps the throwable in a new instance built from its message, keeping it as the cause
                return ((target as Constructor<*>).newInstance(
                    (p1 as Throwable).message) as Throwable).also {
                    // initCause throws IllegalStateException if the new throwable already has a
                    // cause, for example when its constructor sets one.
                    it.initCause(p1)
                }
            }
            3 ->
            {
                // A null id is skipped, so only non-null ids reach the crash reporter.
                if (p1 as String? != null)
                {
                    CrashReport.putUserData(
                        target as Context,
                        "reportingId",
                        p1 as String
                    )
                }

                return Unit
            }
            else ->
            {
                (p1 as String?)
                (target as PromoNewsBindingImpl).engineMessenger.sendMessage(
                    "PromoNewsPlugin",
                    "SetNewsReady",
                    "false"
                )

                // The message payload is the literal string false, whatever argument is passed in.
                return Unit
            }
        }
    }
}
