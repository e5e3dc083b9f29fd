/*
 * Drives the permission flow's screens: the fix-it dialog, the explanation and after-deny info
 * dialogs, the system permission request and the app's settings page. Before opening a screen,
 * each show method stores the request in pendingRequest. Dialogs and the system request are opened
 * through Navigation under their own request codes. navigationResultListener later reads the
 * stored request, clears it and calls the listener callback that matches the code. When a dialog
 * has no text, the matching callback runs at once instead. The settings page is started directly,
 * and a coroutine waits for the activity to resume before reporting. navigation and listener must
 * be assigned before any show method runs or any result arrives.
 */
package com.ixtenix.felis.permissions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.savedstate.SavedStateRegistry
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.Destination
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.lifecycle.LifecycleResumeObserver
import app.permissions.PermissionDialogFragmentArgs
import app.permissions.RequestCodes.REQ_CODE_AFTER_DENY_DIALOG
import app.permissions.RequestCodes.REQ_CODE_EXPLANATION_DIALOG
import app.permissions.RequestCodes.REQ_CODE_FIX_IT_DIALOG
import app.permissions.RequestCodes.REQ_CODE_SYSTEM_PERMISSION

class PermissionDialogController : SavedStateRegistry.SavedStateProvider {

    /**
     * One callback per flow outcome; each receives the request that was pending when the screen
     * was opened.
     */
    interface PermissionDialogListener {
        fun onPermissionResult(request: PermissionRequester.PermissionRequest, granted: Boolean)
        fun onFixItDialogResult(request: PermissionRequester.PermissionRequest, granted: Boolean, wasDialogShown: Boolean)
        fun onAfterDenyDialogResult(request: PermissionRequester.PermissionRequest)
        fun onSystemSettingsReturned(request: PermissionRequester.PermissionRequest)
        fun onExplanationConfirmed(request: PermissionRequester.PermissionRequest)
    }

    /**
     * Request whose screen is currently open; while it is null, navigationResultListener ignores
     * every result and returns false.
     */
    var pendingRequest: PermissionRequester.PermissionRequest? = null
    /**
     * True from the moment the settings page is started until the coroutine resumes after the user
     * comes back.
     */
    var applicationSettingsOpened = false

    /**
     * Both lateinit properties throw UninitializedPropertyAccessException if they are read before
     * being assigned.
     */
    lateinit var navigation: Navigation
    lateinit var listener: PermissionDialogListener

    /**
     * Works because PermissionRequest is Parcelable and can be put into a Bundle; this class
     * itself never reads these keys back.
     */
    override fun saveState(): Bundle {
        return bundleOf(
            "pendingRequest" to pendingRequest,
            "applicationSettingsOpened" to applicationSettingsOpened
        )
    }

    /**
     * With a text, opens the dialog with settings and cancel buttons and answers under
     * REQ_CODE_FIX_IT_DIALOG; without a text, reports the request as not granted and the dialog as
     * not shown.
     */
    fun showFixItDialog(activity: FragmentActivity, permissionRequest: PermissionRequester.PermissionRequest) {
        if (permissionRequest.permission.textResId != null) {
            // getIdentifier returns 0 for an unknown drawable name, and the elvis gives 0 when
            // there is no icon name; PermissionDialogFragment hides the icon for 0.
            val iconId = permissionRequest.permission.iconName?.let { iconName ->
                activity.resources.getIdentifier(iconName, "drawable", activity.packageName)
            } ?: 0

            val args = PermissionDialogFragmentArgs(
                textId = permissionRequest.permission.textResId,
                iconDrawableId = iconId,
                positiveButtonId = R.string.fls_common_settings,
                cancelButtonId = R.string.fls_common_cancel,
            ).toBundle()

            // Must be set before navigating, so the result listener finds the request when the
            // dialog answers.
            pendingRequest = permissionRequest
            navigation.navigateById(
                destinationId = R.id.felis_navigation_permissions,
                popCurrentBeforeNavigate = true,
                arguments = args,
                requestCode = REQ_CODE_FIX_IT_DIALOG
            )
        } else {
            // granted is false and wasDialogShown is false, because nothing was displayed.
            listener.onFixItDialogResult(permissionRequest, false, false)
        }
    }

    /**
     * Explains the permission before the system request; any way of closing it leads to the
     * request. Without a text, the request follows at once.
     */
    fun showExplanationDialog(activity: FragmentActivity, permissionRequest: PermissionRequester.PermissionRequest) {
        if (!showInfoDialog(activity, permissionRequest, REQ_CODE_EXPLANATION_DIALOG)) {
            listener.onExplanationConfirmed(permissionRequest)
        }
    }

    /**
     * Shown after the user denied the system request while it may still be asked again.
     */
    fun showPermissionDialog(activity: FragmentActivity, permissionRequest: PermissionRequester.PermissionRequest) {
        if (!showInfoDialog(activity, permissionRequest, REQ_CODE_AFTER_DENY_DIALOG)) {
            listener.onAfterDenyDialogResult(permissionRequest)
        }
    }

    // The permission dialog with a single OK button, answered under requestCode.
    private fun showInfoDialog(
        activity: FragmentActivity,
        permissionRequest: PermissionRequester.PermissionRequest,
        requestCode: Int
    ): Boolean {
        // Returning false tells both callers to fire their callback immediately.
        val textId = permissionRequest.permission.textResId ?: return false
        val iconId = permissionRequest.permission.iconName?.let { iconName ->
            activity.resources.getIdentifier(iconName, "drawable", activity.packageName)
        } ?: 0
        pendingRequest = permissionRequest
        navigation.navigateById(
            destinationId = R.id.felis_navigation_permissions,
            popCurrentBeforeNavigate = true,
            arguments = PermissionDialogFragmentArgs(textId, iconId, R.string.fls_common_ok, 0).toBundle(),
            requestCode = requestCode
        )
        return true
    }

    /**
     * Builds the deep link from a string resource, replacing its {manifestPermission} placeholder
     * with the request's manifest permission, and awaits the answer under
     * REQ_CODE_SYSTEM_PERMISSION.
     */
    fun showSystemPermissionDialog(context: Context, permissionRequest: PermissionRequester.PermissionRequest) {
        pendingRequest = permissionRequest
            navigation.navigateToDestination(
                destination = Destination.DeepLinkDestination(
                    deepLink = context.getString(R.string.felis_navigation_permissions_system)
                        .replace("{manifestPermission}", permissionRequest.permission.manifestPermission),
                    popCurrentBeforeNavigate = true,
                ),
                requestCode = REQ_CODE_SYSTEM_PERMISSION,
            )
    }

    /**
     * Opens this app's details page in system settings, suspends until the activity resumes, and
     * then reports through onSystemSettingsReturned. Because it is launched in scope, cancelling
     * that scope skips the report.
     */
    fun showSystemSettings(
        scope: LifecycleCoroutineScope,
        activity: FragmentActivity,
        permissionRequest: PermissionRequester.PermissionRequest
    ) {
        scope.launch {
            pendingRequest = permissionRequest

            applicationSettingsOpened = true

            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${activity.packageName}")
            )
            // Starts the page in its own task, keeps it out of history and hides it from recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            try {
                activity.startActivity(intent)
                // wait until the user comes back to this activity
                suspendCancellableCoroutine { continuation ->
                    val paused = Ref.BooleanRef()
                        .apply { element = activity.lifecycle.currentState != Lifecycle.State.RESUMED }

                    activity.lifecycle.addObserver(LifecycleResumeObserver(paused, activity, continuation))
                }
            } catch (e: ActivityNotFoundException) {
            }

            applicationSettingsOpened = false

            listener.onSystemSettingsReturned(permissionRequest)
        }
    }

    /**
     * Returns true when a result is consumed. It returns false when nothing is pending or the
     * request code is not one of the four, leaving pendingRequest untouched in that case.
     */
    val navigationResultListener = Navigation.ActivityResultListener { requestCode, resultCode, data ->
        val permissionRequest = pendingRequest ?: return@ActivityResultListener false

        when (requestCode) {
            REQ_CODE_FIX_IT_DIALOG -> {
                // the dialog's positive button reports result 1
                val granted = resultCode == 1

                pendingRequest = null
                listener.onFixItDialogResult(permissionRequest, granted, true)
            }

            REQ_CODE_SYSTEM_PERMISSION -> {
                // SystemPermissionFragment always sets a result bundle, including on cancel; a
                // missing bundle throws IllegalStateException.
                checkNotNull(data)

                pendingRequest = null
                // A bundle without the key counts as not granted.
                listener.onPermissionResult(permissionRequest, data.getBoolean(SystemPermissionFragment.KEY_GRANTED, false))
            }

            // The resultCode is ignored: this dialog shows only OK and cannot be cancelled.
            REQ_CODE_EXPLANATION_DIALOG -> {
                pendingRequest = null
                listener.onExplanationConfirmed(permissionRequest)
            }

            REQ_CODE_AFTER_DENY_DIALOG -> {
                pendingRequest = null
                listener.onAfterDenyDialogResult(permissionRequest)
            }

            else -> {
                // Unknown codes are left for other listeners.
                return@ActivityResultListener false
            }
        }

        true
    }
}
