/*
 * Appends notifications after those already stored, writing each as JSON under its new index, with
 * the updated count, in one commit.
 */
package app.notifications

import com.ixtenix.felis.core.notifications.NotificationData
import kotlinx.coroutines.withContext

class SaveLocalNotificationsJob(
    private val repositoryRef: NotificationRepository,
    private val notifications: ArrayList<NotificationData>
) {
    suspend fun run() {
        with(repositoryRef) {
            val editor = sharedPreferences.get().edit()
            var currentCount = withContext(storageDispatcher) {
                GetLocalNotificationCountJob(this@with).run()
            }

            // This changes the id of each passed-in notification, e.g. a stored count of 3 and two
            // notifications give ids 3 and 4 and a new count of 5.
            notifications.forEach { n ->
                n.id = currentCount++

                val json = jsonParser.serialize(NotificationData::class.java, n)
                editor.putString(NotificationRepository.KEY_NOTIFICATION + n.id, json)
            }

            editor.putInt(NotificationRepository.KEY_NOTIFICATION_COUNT, currentCount)
            editor.commit()
        }
    }
}
