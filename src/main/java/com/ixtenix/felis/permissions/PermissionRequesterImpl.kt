package com.ixtenix.felis.permissions

import app.analytics3.AnalyticsTracker
import analyticsevents.AnalyticsEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import kotlinx.coroutines.launch
import permissions.PermissionsBindingImpl
import app.permissions.EnabledNavigationAction
import app.permissions.PermissionRepository
import app.permissions.PermissionState
import permissionsimpl.isPermissionGranted

class PermissionRequesterImpl(
    val dialogController: PermissionDialogController,
    val repository: PermissionRepository,
    val analytics: AnalyticsTracker,
    val scope: LifecycleCoroutineScope
) : PermissionRequester, PermissionDialogController.PermissionDialogListener {

    val resultFlow = EnabledNavigationAction()

    /**
     * Both must be assigned before any request or callback arrives; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity
    lateinit var listener: PermissionsBindingImpl

    override fun requestPermission(
        permissionRequest: PermissionRequest,
        requestCode: Int
    ) {
        // Work runs in the lifecycle scope, so a pending request is cancelled along with that
        // lifecycle.
        scope.launch {
            RequestPermissionCoroutine(permissionRequest, this@PermissionRequesterImpl, requestCode).run()
        }
    }

    override fun onSystemPermissionClosed(permissionRequest: PermissionRequest, isGranted: Boolean) {
        scope.launch {
            OnSystemPermissionClosedCoroutine(
                permissionRequest,
                this@PermissionRequesterImpl,
                isGranted
            ).run()
        }
    }

    override fun onFixItDialogResult(
        permissionRequest: PermissionRequest,
        navigateToSystemSettings: Boolean,
        fromDialogButton: Boolean
    ) {
        if (navigateToSystemSettings) {
            // No result is reported here; it comes later from onSystemSettingsClosed after the
            // state is re-checked.
            dialogController.showSystemSettings(scope, activity, permissionRequest)
        } else {
            notifyResult {
                it.onPermissionRequestResult(
                    permissionRequest.permission,
                    PermissionState.NOT_AVAILABLE_TO_REQUEST
                )

                // The cancel callback fires only when the dialog was dismissed some other way than
                // its own button.
                if (!fromDialogButton) {
                    it.onFixItDialogCancelled()
                }
            }
        }
    }

    override fun onAfterDenyDialogResult(permissionRequest: PermissionRequest) {
        notifyResult {
            it.onPermissionRequestResult(
                permissionRequest.permission,
                PermissionState.AVAILABLE_TO_REQUEST
            )
        }
    }

    override fun onExplanationConfirmed(permissionRequest: PermissionRequest) {
        // The request was already recorded before the explanation dialog was shown, so it is not
        // recorded again here.
        dialogController.showSystemPermissionDialog(activity, permissionRequest)
    }

    override fun onSystemSettingsClosed(permissionRequest: PermissionRequest) {
        scope.launch {
            val permissionState = checkPermission(permissionRequest.permission)

            notifyResult {
                it.onPermissionRequestResult(permissionRequest.permission, permissionState)
            }
        }
    }

    private inner class OnSystemPermissionClosedCoroutine(
        private val permissionRequest: PermissionRequest,
        private val outer: PermissionRequesterImpl,
        private val isGranted: Boolean
    ) {
        suspend fun run() {
            val permission = permissionRequest.permission
            // The count is raised before isDontAskAgain is checked below, so that check always
            // sees at least one system request.
            repository.increaseSystemPermissionRequestCount(permission)
            repository.setSystemPermissionGranted(permission, isGranted)

            analytics.trackEvent(
                AnalyticsEvent(
                    action = "privacy-permission",
                    category = "permissions",
                    sendImmediately = true,
                    label = permission.permissionId.lowercase(),
                    toggledState = if (isGranted) "allow" else null,
                    isCritical = true,
                )
            )

            if (isGranted) {
                notifyResult {
                    it.onPermissionRequestResult(permission, PermissionState.GRANTED)
                }
                return
            }

            if (outer.isDontAskAgain(permission)) {
                if(permissionRequest.showFixItDialog) {
                    dialogController.showFixItDialog(activity, permissionRequest)
                } else {
                    notifyResult {
                        it.onPermissionRequestResult(permission, PermissionState.NOT_AVAILABLE_TO_REQUEST)
                    }
                }
            } else {
                if(permissionRequest.showExplanationDialogs) {
                    dialogController.showPermissionDialog(activity, permissionRequest)
                } else {
                    notifyResult {
                        it.onPermissionRequestResult(permission, PermissionState.AVAILABLE_TO_REQUEST)
                    }
                }
            }
        }
    }

    private inner class RequestPermissionCoroutine(
        private val permissionRequest: PermissionRequest,
        private val outer: PermissionRequesterImpl,
        private val requestCode: Int
    ) {
        suspend fun run() {
            val permission = permissionRequest.permission

            val permissionState = checkPermission(permission)

            if (permissionState == PermissionState.GRANTED) {
                notifyResult {
                    it.onPermissionRequestResult(permission, permissionState)
                }
                return
            }

            // The request code acts as a limit for non-crucial permissions. With requestCode 2 and
            // two recorded requests, the current state is returned and no dialog is shown.
            if (!permissionRequest.isPermissionCrucial &&
                repository.getRequestCount(permission) >= requestCode
            ) {
                notifyResult {
                    it.onPermissionRequestResult(permission, permissionState)
                }
                return
            }

            if (permissionState == PermissionState.NOT_AVAILABLE_TO_REQUEST) {
                if(permissionRequest.isPermissionCrucial && permissionRequest.showFixItDialog) {
                    // Every path that calls navigate() must later end in notifyResult, which calls
                    // onClose(). recordRequest counts toward the limit checked above.
                    resultFlow.navigate()
                    repository.recordRequest(permission)
                    dialogController.showFixItDialog(activity, permissionRequest)
                } else {
                    notifyResult {
                        it.onPermissionRequestResult(permission, permissionState)
                    }
                }
            } else {
                if(permissionRequest.showExplanationDialogs) {
                    resultFlow.navigate()
                    repository.recordRequest(permission)
                    dialogController.showExplanationDialog(activity, permissionRequest)
                } else {
                    resultFlow.navigate()
                    repository.recordRequest(permission)
                    dialogController.showSystemPermissionDialog(activity, permissionRequest)
                }
            }
        }
    }

    private fun notifyResult(block: (PermissionsBindingImpl) -> Unit) {
        // The flow is closed before the listener runs, so the listener never sees it still open.
        resultFlow.onClose()
        block(listener)
    }

    override suspend fun checkPermission(permission: Permission): PermissionState {
        if(activity.isPermissionGranted(permission)) {
            return PermissionState.GRANTED
        }

        // Stored as granted but not granted anymore: reset the stored state
        if (repository.isSystemPermissionGranted(permission)) {
            // A grant that was revoked restarts all counting, so the permission is treated as
            // never asked before.
            repository.resetAllCounts(permission)
            repository.setSystemPermissionGranted(
                permission = permission,
                isGranted = false
            )
        }

        return if (isDontAskAgain(permission)) {
            PermissionState.NOT_AVAILABLE_TO_REQUEST
        } else {
            PermissionState.AVAILABLE_TO_REQUEST
        }
    }

    suspend fun isDontAskAgain(permission: Permission): Boolean {
        // A permission that was never shown in the system dialog is never treated as
        // don't-ask-again.
        if (repository.getSystemPermissionRequestCount(permission) <= 0) {
            return false
        }

        return !u2.a_2.b(activity, permission.manifestPermission)
    }

}
