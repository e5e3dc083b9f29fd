/*
 * Migrates notification data into prefs in two passes. If the legacy store holds reminders, each
 * one is written as NotificationData2930 JSON under a numbered key, the token and flags are copied
 * to notification.* keys, and the old keys are deleted. Every numbered entry without "playSound"
 * is then reparsed and rewritten as NotificationData, and the count is reset from the highest
 * index.
 */
package app.notifications

import android.content.Context
import android.content.SharedPreferences
import app.compat.SharedPreferencesProvider
import app.networking.JsonSerializer
import app.util4.PreferenceMigration
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.NotificationData2930
import com.ixtenix.felis.errorreporting.FelisErrorReporting

class LegacyNotificationMigrator(private val jsonParser: JsonSerializer) : PreferenceMigration {
    override fun migrate(context: Context, prefs: SharedPreferences, lastVersion: Long) {
        val oldPrefs = SharedPreferencesProvider.getLegacyPreferences(context)

        // Move the old reminder entries into notification_ entries
        if (oldPrefs.contains("reminderId")) {
            val fbState = oldPrefs.getBoolean("fb_state", false)
            // reminderId holds the number of reminders, which are stored at indexes 0 until count.
            val count = oldPrefs.getInt("reminderId", 0)
            val token = oldPrefs.getString("fb_token", null)
            val notifications = prefs.getBoolean("notifications", false)
            val editor = prefs.edit()
            for (i in 0 until count) {
                val text = oldPrefs.getString("reminderText$i", null)
                val icon = oldPrefs.getString("reminderIcon$i", null)
                val sound = oldPrefs.getString("reminderSound$i", null)
                val altId = oldPrefs.getString("reminderAltId$i", null)
                val ts = oldPrefs.getLong("reminderTs$i", 0)
                val exp = oldPrefs.getLong("reminderExpTs$i", 0)
                val notif = NotificationData2930(i, text, ts, exp, altId, icon, sound, "local")
                val json = jsonParser.serialize(NotificationData2930::class.java, notif)
                // The key is "notification_" plus the index, e.g. notification_2 for the third
                // reminder.
                editor.putString(NotificationRepository.KEY_NOTIFICATION + i, json)
            }

            editor.putString("notification.token", token)
            editor.putBoolean("notification.state", fbState)
            editor.putBoolean("notification.desire", notifications)
            editor.putInt("notification.count", count)
            // The old "notifications" flag now lives only under notification.desire.
            editor.remove("notifications")
            // apply updates the in-memory map at once, so the second pass below already sees these
            // entries.
            editor.apply()

            with(oldPrefs.edit()) {
                remove("fb_token")
                remove("fb_state")
                // This deletes every key that starts with "reminder", including the reminderId
                // count itself.
                oldPrefs.all.keys.filter { key -> key != null && key.startsWith("reminder") }.forEach { key ->
                    remove(key)
                }
                apply()
            }
        }

        val editor = prefs.edit()

        val notifications = prefs.all
        var maxId = 0
        for ((key, n) in notifications) {
            if (key.startsWith("notification_")) {
                val id = key.substringAfter("notification_").toInt()
                if (id > maxId) maxId = id
                // Entries without "playSound" are still in the old format
                if (!n.toString().contains("playSound")) {
                    // A parse failure is reported as non-fatal and gives null, so that entry is
                    // left as it was.
                    val notificationData = n?.let {
                        runCatching { jsonParser.deserialize(NotificationData2930::class.java, it.toString()) }
                            .onFailure { e -> FelisErrorReporting.reportNonFatalError(e) }
                            .getOrNull()
                    }
                    // The old sound string becomes a boolean that is true whenever a sound was
                    // set.
                    val notification2 = notificationData?.let {
                        NotificationData(
                            it.altId,
                            it.text,
                            it.ts,
                            (it.sound != null),
                            it.id,
                            it.label,
                            it.icon,
                            it.timestamp
                        )
                    }
                    if (notification2 != null) {
                        val json = jsonParser.serialize(NotificationData::class.java, notification2)
                        // This overwrites the old entry under the same key, so each notification
                        // keeps its index.
                        editor.putString(NotificationRepository.KEY_NOTIFICATION + id, json)
                    }
                }
            }
        }

        // The count is one past the highest index, e.g. entries 0, 1 and 4 give 5, so later saves
        // start after every taken index.
        editor.putInt("notification.count", maxId + 1)
        editor.apply()
    }
}
