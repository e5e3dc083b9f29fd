/*
 * Saves the session every 30 seconds while the scope is active. The first save comes only after a
 * full delay, and cancellation during delay skips the save.
 */
package app.session

import com.ixtenix.felis.core.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PeriodicSaverCoroutine(
    private val scope: CoroutineScope,
    private val session: SessionManager
) {
    suspend fun invokeSuspend() {
        while (true) {
            if (!scope.isActive) {
                break
            }
            delay(30_000)
            session.save()
        }
    }
}
