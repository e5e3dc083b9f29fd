/*
 * Checks that AsyncSharedPreferences fronts a platform SharedPreferences file: after apply() its
 * own getters see an edit at once, while the file is only expected to match once the companion
 * awaitAllWrites() has returned. The second case checks clear() combined with a put in the same
 * edit.
 */
package app.preferences.async

import android.content.Context
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsyncSharedPreferencesTest {

    @Test
    fun writesReachTheCacheAtOnceAndTheFileAfterAwait() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getSharedPreferences("async-test", Context.MODE_PRIVATE)
        // The wrapper gets a name, the backing file and the dispatcher its writes are given.
        val prefs = AsyncSharedPreferences("async-test", file, Dispatchers.IO)

        prefs.edit().putString("name", "tom").putInt("count", 3).apply()
        assertEquals("tom", prefs.getString("name", null))
        assertEquals(3, prefs.getInt("count", 0))

        prefs.edit().remove("name").apply()
        assertFalse(prefs.contains("name"))

        // Only after this wait are values read from the file itself rather than from the wrapper.
        AsyncSharedPreferences.awaitAllWrites()
        assertEquals(3, file.getInt("count", 0))
        assertFalse(file.contains("name"))
    }

    @Test
    fun valuesPutAlongsideAClearAreKeptInTheCacheAsOnDisk() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getSharedPreferences("async-clear-test", Context.MODE_PRIVATE)
        val prefs = AsyncSharedPreferences("async-clear-test", file, Dispatchers.IO)
        prefs.edit().putString("old", "x").apply()

        // Within one edit the clear drops "old", but the put made in the same edit survives, both
        // in the cache and in the file checked below.
        prefs.edit().clear().putString("name", "tom").apply()
        assertFalse(prefs.contains("old"))
        assertEquals("tom", prefs.getString("name", null))

        AsyncSharedPreferences.awaitAllWrites()
        assertEquals("tom", file.getString("name", null))
    }
}
