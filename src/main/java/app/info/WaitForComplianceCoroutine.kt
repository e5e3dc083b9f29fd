/*
 * Suspends until the remote-config compliance check passes, returning at once if it already does.
 * Otherwise it registers a settings listener that resumes the caller once a later items-loaded
 * callback sees the check pass.
 */
package app.info

import app.settings.SettingsCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class WaitForComplianceCoroutine(private val owner: InstalledAppsProviderImpl) {
    suspend fun run() {
        if (owner.compliance.getComplianceChecker().checkRemoteConfig().passed) {
            return
        }

        // Suspend until the compliance listener reports that compliance has passed.
        suspendCancellableCoroutine<Unit> { cont ->
            val listener = ComplianceWaitListener(owner, cont)
            owner.compliance.addListener(listener)
            // Cancelling the waiting coroutine unregisters the listener, so it does not outlive
            // the wait.
            cont.invokeOnCancellation { owner.compliance.removeListener(listener) }
        }
    }

    private class ComplianceWaitListener(
        private val owner: InstalledAppsProviderImpl,
        private val cont: CancellableContinuation<Unit>
    ) :
        SettingsCallback {
        override fun onStart() {}
        override fun onStop() {}
        override fun onError() {}
        override fun onItemsLoaded(trackingPurposes: ArrayList<*>) {
            // The other callbacks do nothing, and a failing check keeps the listener attached for
            // the next load.
            if (owner.compliance.getComplianceChecker().checkRemoteConfig().passed) {
                owner.compliance.removeListener(this)
                cont.resume(Unit)
            }
        }

    }
}
