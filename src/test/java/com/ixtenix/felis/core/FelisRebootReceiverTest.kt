/*
 * Checks that a boot-completed broadcast makes the manifest's receiver read the reminders stored
 * in shared preferences and set an alarm for each entry it can read.
 */
package com.ixtenix.felis.core

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import app.bootstrap.AppServices
import app.notifications.NotificationRepository
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After a reboot, the manifest's FelisRebootReceiver schedules the reminders the app stored again. */
@RunWith(ProcessStartRunner::class)
class FelisRebootReceiverTest {

    @Test
    fun bootSchedulesTheStoredRemindersAgain() {
        val app = RuntimeEnvironment.getApplication()
        // One hour ahead, so the reminder is still in the future when it is scheduled.
        val at = System.currentTimeMillis() + 3_600_000
        // The count says 2, but only index 0 holds valid JSON; index 1 checks that an unreadable
        // entry is left out without blocking the valid one.
        AppServices.instance.settings.sharedPreferences.get().edit()
            .putInt(NotificationRepository.KEY_NOTIFICATION_COUNT, 2)
            .putString(NotificationRepository.KEY_NOTIFICATION + 0, """{"title":"Tom","text":"Come and play!","time":$at,"playSound":false,"id":7}""")
            .putString(NotificationRepository.KEY_NOTIFICATION + 1, "not json")
            .commit()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        val deadline = System.currentTimeMillis() + 5_000
        // Polls for at most 5 s, running main-looper work and sleeping 20 ms on each pass, and
        // stops at the first alarm.
        while (alarms.scheduledAlarms.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one alarm, at the valid entry's time.
        assertEquals(listOf(at), alarms.scheduledAlarms.map { it.triggerAtTime })
    }
}
