/*
 * Shows a support prompt that, on confirm, opens a support contact page in a web view. onCreate
 * injects repository and config before the view exists, so the positive button's handler can rely
 * on both. The handler reads the contact form URL from the analytics settings. The repository
 * resolves the URL to open, and the handler then navigates there. The work runs in lifecycleScope,
 * so it is cancelled if the fragment is destroyed.
 */
package com.ixtenix.felis.usersupport.dialog

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util.getActivityOrientation
import basedialog.BaseDialogFragment
import com.ixtenix.felis.core.config.Config
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.Destination.WebViewDestination
import kotlinx.coroutines.launch
import app.activity.init.NavigationProvider
import app.bootstrap.AppServices
import ui.binding2.DialogBinding
import app.usersupport2.UserSupportModule
import usersupport.UserSupportRegistry
import app.usersupport.UserSupportRepositoryImpl

class UserSupportDialogFragment :
        BaseDialogFragment<DialogBinding>() {

    /**
     * Set by inject(this) in onCreate, like config below; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: UserSupportRepositoryImpl
    lateinit var config: Config

    protected override fun setUpViews(): Unit = Unit

    /**
     * Each activity gets one cached component in UserSupportRegistry (dropped when the activity is
     * destroyed), and later fragments in the same activity reuse it.
     */
    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        UserSupportRegistry.registry.getOrCreate(activity) { UserSupportModule(AppServices.getInstance(), activity) }
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        // Puts the publisher name in place of the *SUPPORTTEAM* placeholder in the message text.
        binding.messageView.text = resources.getString(R.string.fls_user_support_new_message).replace(
                oldValue = "*SUPPORTTEAM*",
                newValue = resources.getString(R.string.felis_app_publisher_name)
        )
        binding.negativeButton.setOnClickListener { dismiss() }
        binding.positiveButton.setOnClickListener {
            lifecycleScope.launch {
                val settings = config.fetchAnalyticsSettings()
                // Without analytics settings there is no contact form URL, so the tap does nothing
                // and the dialog stays open.
                if (settings == null) return@launch
                val fallbackSupportUrl = settings.contactFormUrl
                // The repository is given contactFormUrl and returns the URL actually opened.
                val resolvedSupportUrl = repository.getDestinationUrl(fallbackSupportUrl)
                // Orientation falls back to sensor portrait when the activity reports none.
                val destination = WebViewDestination(
                        resolvedSupportUrl,
                        "O7UserSupport",
                        true,
                        false,
                        requireActivity().getActivityOrientation() ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                )
                NavigationProvider.getNavigation(requireActivity()).navigateToDestination(destination)
            }
        }
    }
}
