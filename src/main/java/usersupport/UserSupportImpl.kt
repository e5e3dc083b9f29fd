/*
 * UserSupportImpl joins a repository that stores the pending-message flag, the config's settings
 * and navigation on the given activity. Showing the dialog or the center first clears the stored
 * flag and tells the listener's bridge, then navigates. After setListener, each
 * AgeGateState.Verified emitted by the config compares the config's pending flag with the stored
 * one, and saves and notifies only when they differ. Support counts as available only when the
 * settings carry a non-blank url.
 */
package usersupport

import androidx.fragment.app.FragmentActivity
import app.activity.init.Destination
import app.model.AgeGateState
import app.usersupport.UserSupportRepositoryImpl
import app.util.getActivityOrientation
import bridge.UserSupportListener
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.activity.init.NavigationProvider

internal class UserSupportImpl(
    private val repository: UserSupportRepositoryImpl, private val fragment: FragmentActivity,
    internal val config: Config,
    internal val scope: CoroutineScope
) : UserSupport {

    /**
     * Set by setListener; while null, status changes are still saved but not sent to the native
     * side.
     */
    private var listener: UserSupportListener? = null;

    override fun showDialog() {
        scope.launch { showDialogAndStorePendingMessageStatus() }
    }

    private suspend fun showDialogAndStorePendingMessageStatus() {
        // The flag is saved as false and reported before the dialog destination is shown.
        storePendingMessageStatus(false)
        val destination = Destination.UserSupportDialogDestination.userSupport
        NavigationProvider.getNavigation(fragment).navigateToDestination(destination)
    }

    override suspend fun isAvailable(): Boolean {
        //If there is no User Support url, support is not available
        val url = config.fetchAnalyticsSettings()?.url
        // Missing settings give a null url, which isNullOrBlank treats like a whitespace-only url:
        // unavailable.
        return !url.isNullOrBlank()
    }

    override suspend fun loadMessages(): Boolean {
        return repository.loadPendingMessageStatus()
    }

    internal suspend fun storePendingMessageStatus(newUserSupportMessage: Boolean) {
        // The save runs on the repository's dispatcher and finishes before the bridge message, so
        // the native side hears only of saved values, as "true" or "false".
        withContext(repository.dispatcher) {
            repository.savePendingMessageStatus(newUserSupportMessage)
        }
        //Notify the native side about the changed status
        listener?.outer?.bridge?.sendMessage(
            "NativeInterface",
            "_OnUserSupportMessagePendingChange",
            newUserSupportMessage.toString()
        )
    }

    private fun handleConfigPendingMessageStatus() {
        scope.launch {
            // Missing settings skip the check entirely; the coroutine is not awaited by the
            // caller.
            val setting = config.fetchAnalyticsSettings() ?: return@launch
            val newUserSupportMessagePending = setting.isNewMessagePending
            val oldUserSupportMessagePending = repository.loadPendingMessageStatus()
            // Saving only on a difference avoids repeated writes and bridge messages for an
            // unchanged flag.
            if (newUserSupportMessagePending != oldUserSupportMessagePending) {
                storePendingMessageStatus(newUserSupportMessagePending)
            }
        }
    }

    override fun setListener(listener: UserSupportListener?) {
        this.listener = listener
        // The observer follows the activity's lifecycle; states other than Verified are ignored.
        config.stateLiveData.observe(fragment) { configState ->
            when (configState) {
                is AgeGateState.Verified -> handleConfigPendingMessageStatus()
                else -> Unit
            }
        }
    }

    override fun showCenter() {
        scope.launch { showCenterAndStorePendingMessageStatus() }
    }

    private suspend fun showCenterAndStorePendingMessageStatus() {
        storePendingMessageStatus(false)
        // Navigation runs in its own coroutine in scope, so this function returns after the save;
        // missing settings leave the flag cleared without navigating.
        scope.launch {
            val userSupport = config.fetchAnalyticsSettings() ?: return@launch
            val url = userSupport.url
            val fixedUrl = repository.getDestinationUrl(url)
            // Falls back to 7 when the activity's orientation cannot be read.
            val orientation = fragment.getActivityOrientation() ?: 7
            val destination = Destination.WebViewDestination(fixedUrl, "O7UserSupport", true, false, orientation)
            NavigationProvider.getNavigation(fragment).navigateToDestination(destination)
        }
    }
}
