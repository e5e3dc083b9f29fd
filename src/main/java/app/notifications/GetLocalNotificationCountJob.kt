/*
 * Reads the stored notification count and returns 0 when none has been saved.
 */
package app.notifications

class GetLocalNotificationCountJob(private val repository: NotificationRepository) {
    suspend fun run(): Int {
        with(repository) {
            return sharedPreferences.get().getInt("notification.count", 0)
        }
    }
}
