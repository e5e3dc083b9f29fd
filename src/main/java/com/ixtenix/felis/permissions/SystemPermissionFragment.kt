/*
 * Fragment without a view of its own that runs the system prompt for the manifest permission in
 * its arguments and reports the outcome as a Navigation result. It first sets RESULT_CANCELED with
 * granted false, so an unanswered prompt still yields a bundle. It launches the prompt only on
 * first creation. When the answer arrives, it replaces the result with RESULT_OK and the granted
 * flag, then goes back.
 */
package com.ixtenix.felis.permissions

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.activity.init.NavigationProvider
import app.permissions.SystemPermissionFragmentArgs

internal class SystemPermissionFragment : Fragment() {

    private val args: SystemPermissionFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navigation = NavigationProvider.getNavigation(requireActivity())
        val permission = Permission.fromManifestPermission(args.manifestPermission)

        // result used when the system request does not complete
        navigation.setResult(Activity.RESULT_CANCELED, bundleOf(KEY_PERMISSION to permission, KEY_GRANTED to false))

        // Registered on every creation, so a recreated fragment still receives an answer to a
        // prompt launched before recreation.
        val systemPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onSystemRequestResult)

        // savedInstanceState is null only on first creation, which keeps a prompt already in
        // flight from being launched twice.
        savedInstanceState ?: run {
            systemPermissionLauncher.launch(args.manifestPermission)
        }
    }

    private fun onSystemRequestResult(granted: Boolean) {
        val navigation = NavigationProvider.getNavigation(requireActivity())
        val permission = Permission.fromManifestPermission(args.manifestPermission)

        navigation.setResult(Activity.RESULT_OK, bundleOf(KEY_PERMISSION to permission, KEY_GRANTED to granted))

        // Leaves this destination once the final result has been set.
        navigation.handleBack()
    }

    companion object {

        /**
         * Both keys are read by PermissionDialogController when handling
         * REQ_CODE_SYSTEM_PERMISSION.
         */
        internal const val KEY_PERMISSION = "permission"
        internal const val KEY_GRANTED = "granted"

    }
}
