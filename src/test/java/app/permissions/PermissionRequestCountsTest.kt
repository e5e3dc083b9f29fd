/*
 * Checks that PermissionRepository keeps two request counts per permission: a stored system count
 * in the preferences it is given, and a per-session count that a new session clears through the
 * listener the repository adds to the session. The fake session's start() calls onNewSession on
 * each added listener, so calling it acts as a session change. resetAllCounts is expected to zero
 * both counts but leave the granted flag.
 */
package app.permissions

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.permissions.Permission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionRequestCountsTest {

    // Only the listener matters here: a new session must clear the in-memory request counts.
    private class TestSession : Session {
        /**
         * Filled by addListener and walked by start(), so a listener the repository adds here is
         * what lets session.start() reach it.
         */
        val listeners = mutableListOf<Session.Listener>()
        override fun getId() = 1L
        override fun getStartTime() = 0L
        override fun getScene(): Session.Scene? = null
        override fun setScene(scene: Session.Scene?) {}
        override fun resetScene() {}
        /**
         * Calls onNewSession on each registered listener in the order they were added; no other
         * session state changes.
         */
        override fun start() = listeners.forEach { it.onNewSession() }
        override fun pauseThirdParty() {}
        override fun isPaused() = false
        override fun isInBackground() = false
        override fun isActive() = true
        override fun isFirstSession() = false
        override fun shouldSkipSplashAd() = false
        override fun onUnhandledError() {}
        override fun addListener(listener: Session.Listener) { listeners += listener }
        override fun removeListener(listener: Session.Listener) { listeners -= listener }
    }

    @Test
    fun requestCountsAreKeptPerPermissionAndAResetStartsOver() = runBlocking {
        // Mode 0 is Context.MODE_PRIVATE; the preferences live in the Robolectric application for
        // this test.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("permissions-test", 0)
        val session = TestSession()
        // The preferences are handed over as a provider lambda, and the repository is given
        // Dispatchers.IO for its work.
        val repository = PermissionRepository(session, { prefs }, Dispatchers.IO)

        repository.increaseSystemPermissionRequestCount(Permission.CAMERA)
        repository.increaseSystemPermissionRequestCount(Permission.CAMERA)
        repository.setSystemPermissionGranted(Permission.CAMERA, true)
        repository.recordRequest(Permission.CAMERA)
        // Two increases give 2, while MICROPHONE was never touched and reads 0, so counts are kept
        // per permission.
        assertEquals(2, repository.getSystemPermissionRequestCount(Permission.CAMERA))
        assertEquals(0, repository.getSystemPermissionRequestCount(Permission.MICROPHONE))
        assertTrue(repository.isSystemPermissionGranted(Permission.CAMERA))
        // recordRequest feeds the per-session count, kept apart from the system count: one call
        // gives 1 while the system count stays 2.
        assertEquals(1, repository.getRequestCount(Permission.CAMERA))

        // The per-session count starts over with a new session; the stored count stays.
        session.start()
        assertEquals(0, repository.getRequestCount(Permission.CAMERA))
        assertEquals(2, repository.getSystemPermissionRequestCount(Permission.CAMERA))

        repository.recordRequest(Permission.CAMERA)
        // After one more recordRequest the session count is 1 again; the reset must bring it and
        // the stored count of 2 both to 0.
        repository.resetAllCounts(Permission.CAMERA)
        assertEquals(0, repository.getRequestCount(Permission.CAMERA))
        assertEquals(0, repository.getSystemPermissionRequestCount(Permission.CAMERA))
        // The granted flag is not a count: a reset leaves it.
        assertTrue(repository.isSystemPermissionGranted(Permission.CAMERA))
        // MICROPHONE was never granted, so its flag reads false.
        assertFalse(repository.isSystemPermissionGranted(Permission.MICROPHONE))
    }
}
