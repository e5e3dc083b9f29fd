/*
 * Schedules one exact-time wake-up broadcast per notification, keyed by its id, which reaches
 * LocalNotificationReceiver with the id as an extra.
 */
package localnotifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.networking.JsonSerializer
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.local.LocalNotificationReceiver
import com.ixtenix.felis.errorreporting.FelisErrorReporting

class NotificationAlarms(
    val context: Context,
    val jsonParser: JsonSerializer
) {

    /**
     * Fetched from the system on first use, so constructing the class does not touch the alarm
     * service.
     */
    val alarmManager: AlarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    fun scheduleNotification(data: NotificationData) {
        val id = data.id
        val i = Intent(context, LocalNotificationReceiver::class.java)
        i.putExtra("id", id)
        val piNotification =
            PendingIntent.getBroadcast(
                context,
                id,
                i,
                PendingIntent.FLAG_IMMUTABLE
            )
        // Any earlier alarm with the same id is cancelled first, so rescheduling replaces it
        // rather than adding a second one. An entry whose time is null or already past is only
        // cancelled.
        alarmManager.cancel(piNotification)

        val time = data.time?.toLong()
        if (time != null && time > System.currentTimeMillis()) {
            try {
                // RTC_WAKEUP with setAndAllowWhileIdle fires at wall-clock time even while the
                // device is idle.
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    time,
                    piNotification
                )
            } catch (npe: NullPointerException) {
                // Ignored
            } catch (ise: IllegalStateException) {
                FelisErrorReporting.reportNonFatalError(ise)
            }
        }
    }
}
