/*
 * Deletes the current user's account only after the user confirms a dialog. clearUserData launches
 * on scope to show the dialog, and a confirm later launches the delete on backgroundScope.
 * showClearDataDialog registers a result listener before it navigates to the dialog, so the
 * dialog's result finds a listener. The listener filters on the request code, which ties it to
 * this dialog. The AppUsersApi provider is resolved only when the delete actually runs.
 */
package com.ixtenix.felis.userstate

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.Destination.ConfirmationDialogDestination
import app.context4.SignatureMagic
import app.info.ExtendedEnvironmentInfo
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.activity.init.NavigationProvider
import app.users.api.AppUsersApi

class UserStateImpl(
    private val activity: FragmentActivity,
    private val api: Provider<AppUsersApi>,
    private val queryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: ExtendedEnvironmentInfo,
    private val backgroundScope: CoroutineScope,
    private val scope: CoroutineScope,
) : UserState {

    override fun clearUserData() {
        scope.launch {
            showClearDataDialog(
                activity,
                REQUEST_CODE_CLEAN_DATA_FIRST_CONFIRMATION,
                R.string.fls_user_state_clean_data_first_title,
                R.string.fls_user_state_clean_data_first_content,
            ) {
                // The delete runs on backgroundScope, separate from the scope that showed the
                // dialog, and its return value is discarded here.
                backgroundScope.launch {
                    api.get().deleteUser(
                        environmentInfo.fetchUid(),
                        queryParamsProvider.generateSignatureParams(SignatureMagic.UserStateMagic),
                    )
                }
            }
        }
    }

    private fun showClearDataDialog(
        activity: FragmentActivity,
        requestCode: Int,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        onConfirm: () -> Unit,
    ) {
        // Registered before navigating so the dialog's result has a receiver. Only a matching
        // confirm unregisters it, so a cancel leaves it registered.
        NavigationProvider.getNavigation(activity).observeActivityResult(
            activity,
            object : Navigation.ActivityResultListener {
                override fun onActivityResult(resultRequestCode: Int, resultCode: Int, data: Bundle?): Boolean {
                    // result code 2 is reported when the dialog is confirmed
                    if (resultRequestCode != requestCode || resultCode != 2) {
                        // Returning false leaves results with other request codes, or a
                        // non-confirm result for this one, to other listeners.
                        return false
                    }

                    // Unregistered before onConfirm runs, so a repeated confirm result cannot
                    // start a second delete.
                    NavigationProvider.getNavigation(activity).unregisterActivityResultListener(this)
                    onConfirm.invoke()
                    return true
                }
            },
        )

        NavigationProvider.getNavigation(activity).navigateToDestination(
            ConfirmationDialogDestination(
                title = activity.getString(titleRes),
                message = activity.getString(messageRes),
                positiveButton = activity.getString(R.string.fls_user_state_clean_data_button),
                negativeButton = activity.getString(R.string.fls_common_cancel),
            ),
            requestCode,
        )
    }

    private companion object {
        /**
         * Request code that links the confirmation dialog's result back to the listener in
         * showClearDataDialog.
         */
        const val REQUEST_CODE_CLEAN_DATA_FIRST_CONFIRMATION = 155
    }
}
