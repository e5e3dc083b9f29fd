/*
 * Removes the stored notifications at indexes 0 until count and resets the stored count to zero in
 * one synchronous commit.
 */
package app.notifications

class DeleteLocalNotificationsJob(
    private val repository: NotificationRepository,
    private val count: Int
) {
    suspend fun run() {
        with(repository.sharedPreferences.get().edit()) {
            for (i in 0 until count) {
                remove("notification_$i")
            }
            putInt("notification.count", 0)
            commit()
        }
    }
}
