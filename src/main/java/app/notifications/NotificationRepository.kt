/*
 * Holds the shared preferences, storage dispatcher and JSON serializer that the notification jobs
 * use, plus the key prefix and count key for stored notifications.
 */
package app.notifications

import android.content.SharedPreferences
import app.networking.JsonSerializer
import kotlinx.coroutines.CoroutineDispatcher

class NotificationRepository(
    val sharedPreferences: dagger.Lazy<SharedPreferences>,
    val storageDispatcher: CoroutineDispatcher,
    val jsonParser: JsonSerializer
) {
    companion object {
        const val KEY_NOTIFICATION = "notification_"
        const val KEY_NOTIFICATION_COUNT = "notification.count"
    }

}
