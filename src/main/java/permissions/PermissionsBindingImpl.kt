/*
 * Lets the engine check and request runtime permissions through a PermissionRequesterImpl, and
 * sends each result back to the engine as a message. attachActivity has to run before any request:
 * it sets the requester's activity, callback, navigation and dialog controller, and restores any
 * request that was pending across a state save. The request methods turn a permission id into a
 * PermissionRequest and pass it to the requester or its dialog controller. The requester reports
 * back through onResult, which sends a one-entry JSON map of permission id to state ordinal to
 * "NativeInterface".
 */
package permissions

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import app.engine.EngineMessenger
import app.activity.init.NavigationProvider
import app.networking.JsonSerializer
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.permissions.PermissionRequesterImpl
import kotlinx.coroutines.runBlocking
import java.util.Locale

class PermissionsBindingImpl(
    private val bridge: EngineMessenger,
    private val permissionRequester: PermissionRequesterImpl,
    private val serializer: JsonSerializer,
) : PermissionsBinding, PermissionRequester.PermissionResultCallback {

    override fun attachActivity(activity: FragmentActivity) {
        // Attaching again while a callback is still set throws IllegalStateException.
        check(permissionRequester.callback == null)
        permissionRequester.activity = activity
        permissionRequester.callback = this
        val navigation = NavigationProvider.getNavigation(activity)
        navigation.navigateWithTypedArgs(permissionRequester.resultFlow)
        val dialogController = permissionRequester.dialogController
        dialogController.navigation = navigation
        dialogController.listener = permissionRequester
        val savedStateRegistry = activity.savedStateRegistry
        // Locale.ROOT keeps the formatted key the same in every locale, so it is
        // "PermissionDialogControllerPendingRequest_PermissionBinding". The same key is used to
        // restore the state and to register the saved-state provider.
        val stateKey = String.format(
            Locale.ROOT,
            "PermissionDialogControllerPendingRequest_%s",
            "PermissionBinding"
        )
        // This is null when no state was saved for the key. Consuming it removes it, so a later
        // attach cannot restore the same request twice.
        val bundle = savedStateRegistry.consumeRestoredStateForKey(stateKey)
        if (bundle != null) {
            dialogController.pendingRequest = (
                if (Build.VERSION.SDK_INT < 33) {
                    bundle.getParcelable<Parcelable>("pendingRequest")
                } else {
                    bundle.getParcelable("pendingRequest", PermissionRequester.PermissionRequest::class.java)
                }
            ) as PermissionRequester.PermissionRequest?
            dialogController.applicationSettingsOpened = bundle.getBoolean("applicationSettingsOpened")
        }
        // The controller saves its own pending request under the key read above. androidx throws
        // if a provider is already registered under that key.
        savedStateRegistry.registerSavedStateProvider(stateKey, dialogController)
        // resume the request that was waiting while the application settings were open
        if (dialogController.applicationSettingsOpened) {
            val pendingRequest = dialogController.pendingRequest
            if (pendingRequest != null) {
                permissionRequester.onSystemSettingsReturned(pendingRequest)
                // Both fields are cleared after resuming, so the next save does not store the
                // request again and it is not replayed on the next attach.
                dialogController.applicationSettingsOpened = false
                dialogController.pendingRequest = null
            }
        }
        // Results from the activity go to the controller. This comes after the restore, so the
        // controller already holds any restored request.
        navigation.observeActivityResult(activity, dialogController.navigationResultListener)
    }

    override fun getPermissionState(permissionId: String): Int {
        FelisErrorReporting.reportBreadcrumb(
            "PermissionsBinding",
            "getPermissionState"
        )
        val permission = Permission.fromId(permissionId)
        // runBlocking blocks the calling thread until the suspending check finishes. The engine
        // gets the enum ordinal, so its integer mapping depends on the declaration order of the
        // state enum.
        return runBlocking {
            permissionRequester.checkPermission(permission).ordinal
        }
    }

    override fun requestCrucialPermission(
        permissionId: String,
        showExplanationDialogs: Boolean,
        showFixItDialog: Boolean,
    ) {
        FelisErrorReporting.reportBreadcrumb(
            "PermissionsBinding",
            "requestCrucialPermission"
        )
        val permission = Permission.fromId(permissionId)
        val permissionRequest = PermissionRequester.PermissionRequest(
            permission,
            isPermissionCrucial = true,
            showExplanationDialogs,
            showFixItDialog
        )
        permissionRequester.requestPermission(permissionRequest)
    }

    override fun requestOptionalPermission(
        permissionId: String,
        showExplanationDialogs: Boolean,
        showFixItDialog: Boolean,
    ) {
        FelisErrorReporting.reportBreadcrumb(
            "PermissionsBinding",
            "requestOptionalPermission"
        )
        val permission = Permission.fromId(permissionId)
        val permissionRequest = PermissionRequester.PermissionRequest(
            permission,
            isPermissionCrucial = false,
            showExplanationDialogs,
            showFixItDialog
        )
        permissionRequester.requestPermission(permissionRequest)
    }

    override fun requestPermissionViaSystemSettings(permissionId: String) {
        FelisErrorReporting.reportBreadcrumb(
            "PermissionsBinding",
            "requestPermissionViaSystemSettings"
        )
        val permission = Permission.fromId(permissionId)
        val permissionRequest = PermissionRequester.PermissionRequest(permission)
        // The activity was set in attachActivity, so this call depends on an earlier attach.
        val activity = permissionRequester.activity
        permissionRequester.dialogController.showSystemSettings(
            permissionRequester.scope,
            activity,
            permissionRequest
        )
    }

    override fun onResult(result: PermissionRequester.PermissionRequestResult) {
        // For example, a result with id "camera" and a state whose ordinal is 1 is sent as the
        // JSON map {"camera":1}.
        bridge.sendMessage("NativeInterface", "_OnPermissionRequestResult",
            serializer.serialize(
                Map::class.java,
                StringIntMap().also {
                    it.put(result.permission.permissionId, result.permissionState.ordinal)
                }
            )
        )
        // When no dialog was shown, a second message with an empty payload follows the result
        // message.
        if (!result.wasDialogShown) bridge.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
    }
}
