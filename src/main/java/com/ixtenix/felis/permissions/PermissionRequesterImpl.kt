/*
 * Runs a runtime-permission request as a chain of coroutines and dialog callbacks.
 * requestPermission checks the live grant and stored history, then either reports at once or opens
 * an explanation, fix-it or system dialog through dialogController. The controller answers through
 * the listener overrides, which update the repository, log analytics or open the next dialog
 * before reporting to callback. Every dialog branch calls resultFlow.navigate before showing, and
 * every report goes through notifyResult, which calls resultFlow.onClose first. Repository access
 * suspends, so that work is launched in the lifecycle scope.
 */
package com.ixtenix.felis.permissions

import app.analytics3.AnalyticsTracker
import app.analytics.AnalyticsEvent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import kotlinx.coroutines.launch
import app.permissions.EnabledNavigationAction
import app.permissions.PermissionRepository
import app.permissions.PermissionState
import app.permissions.isPermissionGranted
import app.permissions.getSystemPermissionRequestCount
import app.permissions.increaseSystemPermissionRequestCount
import app.permissions.isSystemPermissionGranted
import app.permissions.resetAllCounts
import app.permissions.setSystemPermissionGranted

class PermissionRequesterImpl(
    val dialogController: PermissionDialogController,
    val repository: PermissionRepository,
    val analytics: AnalyticsTracker,
    val scope: LifecycleCoroutineScope
) : PermissionRequester, PermissionDialogController.PermissionDialogListener {

    /**
     * navigate() is called just before a dialog opens and onClose() just before any result is
     * reported; nothing else here touches it.
     */
    val resultFlow = EnabledNavigationAction()

    /**
     * Both are assigned by attachActivity before any request arrives; reading activity earlier
     * throws UninitializedPropertyAccessException, and results are dropped while callback is null.
     */
    lateinit var activity: FragmentActivity
    var callback: PermissionRequester.PermissionResultCallback? = null

    override fun requestPermission(
        permissionRequest: PermissionRequest,
        requestCode: Int
    ) {
        // A LifecycleCoroutineScope is cancelled when its lifecycle is destroyed, so a request
        // still in progress then never reports.
        scope.launch {
            RequestPermissionCoroutine(permissionRequest, this@PermissionRequesterImpl, requestCode).run()
        }
    }

    /**
     * The system dialog's answer is handled in a coroutine because recording it calls suspending
     * repository functions.
     */
    override fun onPermissionResult(permissionRequest: PermissionRequest, isGranted: Boolean) {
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
        // No result is reported here; it comes later through onSystemSettingsReturned.
        if (navigateToSystemSettings) {
            dialogController.showSystemSettings(scope, activity, permissionRequest)
        } else {
            notifyResult {
                // Dismissed some other way than by its own button, the dialog counts as not shown,
                // which the binding reports as cancelled.
                it.onResult(
                    PermissionRequester.PermissionRequestResult(
                        permissionRequest.permission,
                        PermissionState.NOT_AVAILABLE_TO_REQUEST,
                        fromDialogButton
                    )
                )
            }
        }
    }

    /**
     * After this dialog the permission can still be requested, so it is reported as
     * AVAILABLE_TO_REQUEST with the flag set.
     */
    override fun onAfterDenyDialogResult(permissionRequest: PermissionRequest) {
        notifyResult {
            it.onResult(PermissionRequester.PermissionRequestResult(permissionRequest.permission, PermissionState.AVAILABLE_TO_REQUEST, true))
        }
    }

    override fun onExplanationConfirmed(permissionRequest: PermissionRequest) {
        // Its outcome returns through onPermissionResult.
        dialogController.showSystemPermissionDialog(activity, permissionRequest)
    }

    override fun onSystemSettingsReturned(permissionRequest: PermissionRequest) {
        // The state is read again because the user may have changed the grant in settings; the
        // reported flag is false.
        scope.launch {
            val permissionState = checkPermission(permissionRequest.permission)

            notifyResult {
                it.onResult(PermissionRequester.PermissionRequestResult(permissionRequest.permission, permissionState, false))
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
            // The count is raised before isDontAskAgain runs below. On a first denial it goes from
            // 0 to 1, so the check goes on to the rationale test.
            repository.increaseSystemPermissionRequestCount(permission)
            // Storing the grant lets checkPermission notice a later revocation.
            repository.setSystemPermissionGranted(permission, isGranted)

            // param1 is "allow" on a grant and null on a denial.
            analytics.trackEvent(
                AnalyticsEvent(
                    eventId = "privacy-permission",
                    groupId = "permissions",
                    immediate = true,
                    data = permission.permissionId.lowercase(),
                    param1 = if (isGranted) "allow" else null,
                    alwaysEnabled = true,
                )
            )

            if (isGranted) {
                notifyResult {
                    it.onResult(PermissionRequester.PermissionRequestResult(permission, PermissionState.GRANTED, true))
                }
                return
            }

            // The permission was denied and no rationale would be shown, so it is treated as
            // permanently denied. The fix-it dialog can lead to system settings through
            // onFixItDialogResult.
            if (outer.isDontAskAgain(permission)) {
                if(permissionRequest.showFixItDialog) {
                    dialogController.showFixItDialog(activity, permissionRequest)
                } else {
                    notifyResult {
                        it.onResult(PermissionRequester.PermissionRequestResult(permission, PermissionState.NOT_AVAILABLE_TO_REQUEST, true))
                    }
                }
            } else {
                // The permission can still be asked for, so the user either sees a further dialog
                // or gets AVAILABLE_TO_REQUEST at once.
                if(permissionRequest.showExplanationDialogs) {
                    dialogController.showPermissionDialog(activity, permissionRequest)
                } else {
                    notifyResult {
                        it.onResult(PermissionRequester.PermissionRequestResult(permission, PermissionState.AVAILABLE_TO_REQUEST, true))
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

            // checkPermission also clears a stored grant that has since been revoked.
            val permissionState = checkPermission(permission)

            if (permissionState == PermissionState.GRANTED) {
                notifyResult {
                    it.onResult(PermissionRequester.PermissionRequestResult(permission, permissionState, false))
                }
                return
            }

            // This caps how often a non-crucial permission is asked for. With requestCode 2 and
            // two recorded requests, the current state is reported with no dialog; with one
            // recorded request the flow goes on. Crucial permissions skip the cap.
            if (!permissionRequest.isPermissionCrucial &&
                repository.getRequestCount(permission) >= requestCode
            ) {
                notifyResult {
                    it.onResult(PermissionRequester.PermissionRequestResult(permission, permissionState, false))
                }
                return
            }

            if (permissionState == PermissionState.NOT_AVAILABLE_TO_REQUEST) {
                // When the permission is permanently denied, only a crucial one with the fix-it
                // option opens a dialog; any other case gets NOT_AVAILABLE_TO_REQUEST.
                if(permissionRequest.isPermissionCrucial && permissionRequest.showFixItDialog) {
                    resultFlow.navigate()
                    // Only branches that show a dialog record a request, so the count compared at
                    // the cap grows only with dialogs actually shown.
                    repository.recordRequest(permission)
                    dialogController.showFixItDialog(activity, permissionRequest)
                } else {
                    notifyResult {
                        it.onResult(PermissionRequester.PermissionRequestResult(permission, permissionState, false))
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

    private fun notifyResult(block: (PermissionRequester.PermissionResultCallback) -> Unit) {
        // onClose runs even when no callback is attached.
        resultFlow.onClose()
        callback?.let(block)
    }

    override suspend fun checkPermission(permission: Permission): PermissionState {
        // The live grant is checked first, so a granted permission leaves the stored state
        // untouched.
        if(activity.isPermissionGranted(permission)) {
            return PermissionState.GRANTED
        }

        // Stored as granted but not granted anymore: reset the stored state
        if (repository.isSystemPermissionGranted(permission)) {
            repository.resetAllCounts(permission)
            repository.setSystemPermissionGranted(
                permission = permission,
                isGranted = false
            )
        }

        // When no system dialog has closed since the counts were last reset, isDontAskAgain is
        // false, so this returns AVAILABLE_TO_REQUEST.
        return if (isDontAskAgain(permission)) {
            PermissionState.NOT_AVAILABLE_TO_REQUEST
        } else {
            PermissionState.AVAILABLE_TO_REQUEST
        }
    }

    suspend fun isDontAskAgain(permission: Permission): Boolean {
        // shouldShowRequestPermissionRationale also returns false before the permission was ever
        // requested. Without this guard, a permission never asked for would read as permanently
        // denied.
        if (repository.getSystemPermissionRequestCount(permission) <= 0) {
            return false
        }

        // After one denial Android reports that a rationale should be shown, so this is false;
        // once the user blocks further prompts it returns false and this is true.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.manifestPermission)
    }

}
