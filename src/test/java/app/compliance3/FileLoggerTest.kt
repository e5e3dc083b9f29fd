/*
 * Checks that AppLogger writes to the FileLogger only while enabled, and that FileLogger rolls a
 * full log over: a compliance.0.log of 1 MiB plus one byte moves whole to compliance.1.log, and
 * the next line ends up in compliance.0.log.
 */
package app.compliance3

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class FileLoggerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun complianceLogGoesToTheFileLoggerWhenEnabled() {
        val dir = File(folder.root, "compliance")
        // Dispatchers.Unconfined lets the logger's work start in the calling thread, which the
        // file reads right after the log calls rely on.
        AppLogger.fileLogger = FileLogger(dir, Dispatchers.Unconfined)
        AppLogger.enabled = true
        try {
            AppLogger.log("showPreferenceSettings")
        } finally {
            AppLogger.enabled = false
        }
        // This is logged after disabling, so the single line asserted below shows that nothing is
        // written while disabled.
        AppLogger.log("not written")

        val lines = File(dir, "compliance.0.log").readLines()
        assertEquals(1, lines.size)
        assertTrue(lines[0].endsWith("] showPreferenceSettings"))
    }

    @Test
    fun aFullLogFileIsRotated() {
        val dir = folder.newFolder("rotating")
        File(dir, "compliance.0.log").writeText("x".repeat(1024 * 1024 + 1))
        FileLogger(dir, Dispatchers.Unconfined).log("next")

        assertEquals(1024 * 1024 + 1L, File(dir, "compliance.1.log").length())
        assertTrue(File(dir, "compliance.0.log").readText().endsWith("] next\n"))
    }
}
