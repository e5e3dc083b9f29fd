package com.ixtenix.felis

import felis.start.ProcessStartRunner
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.idleMainUntil
import testing.mainActivity

/**
 * The engine's saveAndSendStackTrace and startSendingLogsViaEmail through MainActivity: the crash
 * reporters started with the process are asked to send their logs; Bugly keeps each request in the
 * user log it attaches to its reports.
 */
@RunWith(ProcessStartRunner::class)
class EngineLogsTest {

    /** Bugly's user log as it attaches it to a report (BuglyLog.txt in a zip); written on its own thread. */
    private fun buglyUserLog(): String =
        ZipInputStream(com.tencent.bugly.proguard.ao.a().inputStream()).use { it.nextEntry; it.readBytes().decodeToString() }

    @Test
    fun stackTraceAndLogRequestsReachTheCrashReporterLog() {
        val activity = mainActivity().get()

        activity.saveAndSendStackTrace("IndexOutOfRangeException", arrayOf("Room.Load () (at Room.cs:12)"))
        idleMainUntil { "IndexOutOfRangeException" in buglyUserLog() }
        val sent = buglyUserLog().lines().dropWhile { "IndexOutOfRangeException" !in it }
        assertTrue(sent[0], sent[0].endsWith("W sendLogs: com.ixtenix.engine.exception.EngineException: IndexOutOfRangeException"))
        assertEquals("\tat Engine.Room.Load () (at Room.cs:12)(Unknown Source)", sent[1])

        // Mailing the logs asks the reporters to send them, with no error of its own.
        activity.startSendingLogsViaEmail("{}", null, "support", null)
        fun afterRequest() = buglyUserLog().substringAfter("[MainActivity] startSendingLogsViaEmail", "")
        idleMainUntil { "W sendLogs: null" in afterRequest() }
        assertTrue(afterRequest(), "W sendLogs: null" in afterRequest())
    }
}
