package usersupport

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The new-message check run once the config is verified (app.permissions.PermissionStatusCallback
 * kind 1): the config's pending-message flag is stored and announced when it differs from the
 * saved one; missing settings change nothing.
 */
internal class PendingStatusCoroutine(
    private val userSupport: UserSupportImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val setting = userSupport.config.fetchAnalyticsSettings() ?: return
        if (setting.isNewMessagePending != userSupport.loadMessages()) {
            userSupport.storePendingMessageStatus(setting.isNewMessagePending)
        }
    }
}
