/*
 * Keeps scheduled local alarms and their stored list in step. setNotifications parses a JSON list,
 * schedules an alarm for each entry and saves the list. clearNotifications deletes the stored
 * entries and cancels their alarms. Both run under one mutex, so a set and a clear never
 * interleave, and the storage jobs run on the repository's dispatcher.
 */
package localnotifications

import android.app.PendingIntent
import android.content.Intent
import app.networking.JsonSerializer
import app.notifications.DeleteLocalNotificationsJob
import app.notifications.GetLocalNotificationCountJob
import app.notifications.NotificationRepository
import app.notifications.SaveLocalNotificationsJob
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.local.LocalNotificationReceiver
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LocalNotifications(
    val alarms: NotificationAlarms,
    val storage: NotificationRepository,
    val jsonParser: JsonSerializer,
    val defaultDispatcher: CoroutineDispatcher
) {
    val mutex = Mutex()

    suspend fun clearNotifications() {
        mutex.withLock {
            // The count is read before the delete, because it sets how many alarms are cancelled
            // below.
            val notificationsCount = withContext(storage.storageDispatcher) {
                GetLocalNotificationCountJob(storage).run()
            }

            withContext(storage.storageDispatcher) {
                DeleteLocalNotificationsJob(storage, notificationsCount).run()
            }

            // Cancels request codes 0 to count minus one, so 3 stored entries cancel codes 0, 1
            // and 2. Each code matches an alarm from scheduleNotification whose id equals that
            // code.
            for (i in 0 until notificationsCount) {
                val appId = i

                val alarmManager = alarms.alarmManager
                val i = Intent(alarms.context, LocalNotificationReceiver::class.java)
                i.putExtra("id", appId)
                val piNotification =
                    PendingIntent.getBroadcast(
                        alarms.context,
                        appId,
                        i,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                alarmManager.cancel(piNotification)
            }
        }
    }

    suspend fun setNotifications(notificationsJson: String) {
        val type = Types.newParameterizedType(List::class.java, NotificationData::class.java)
        // A null parse result becomes an empty list, which then schedules nothing.
        @Suppress("UNCHECKED_CAST")
        val notificationDataList = jsonParser.deserializeAs(
            type,
            notificationsJson
        ) as ArrayList<NotificationData>? ?: arrayListOf()

        mutex.withLock {
            // Holds the lock until both launched jobs finish; scheduling and saving run
            // concurrently in no fixed order.
            coroutineScope {
                withContext(defaultDispatcher) {
                    launch {
                        notificationDataList.forEach { data ->
                            alarms.scheduleNotification(data)
                        }
                    }

                    launch {
                        // Store the notification list
                        withContext(storage.storageDispatcher) {
                            SaveLocalNotificationsJob(storage, notificationDataList).run()
                        }
                    }
                }
            }
        }
    }
}
