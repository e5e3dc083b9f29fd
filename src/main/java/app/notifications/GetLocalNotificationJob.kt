/*
 * Returns the serialized notification stored under the given index, or null if that slot is empty.
 */
package app.notifications

class GetLocalNotificationJob(
    private val repository: NotificationRepository,
    private val index: Int
) {
    suspend fun run(): String? {
        return with(repository) {
            sharedPreferences.get().getString("notification_$index", null)
        }
    }
}
