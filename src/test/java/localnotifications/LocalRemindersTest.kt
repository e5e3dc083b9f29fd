/*
 * Covers local reminders at two points. The first test wires a repository over a named
 * SharedPreferences, NotificationAlarms and LocalNotifications into EngineNotifications. It sends
 * a JSON list of reminders, then checks the stored entries and the scheduled alarms, before and
 * after clearing. The second test seeds legacy preferences and checks that
 * LegacyNotificationMigrator copies the token, state and opt-in into the new keys. Work runs on
 * Dispatchers.IO, so checks go through `await` rather than asserting at once.
 */
package localnotifications

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsTracker
import app.compat.SharedPreferencesProvider
import app.networking.MoshiJsonSerializer
import app.notifications.LegacyNotificationMigrator
import app.notifications.NotificationRepository
import app.providers.MoshiProvider
import com.ixtenix.engine.notifications.EngineNotifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LocalRemindersTest {

    /**
     * Idles the main looper and sleeps 20 ms until the condition holds or 3000 ms of uptime pass,
     * then asserts it, so a timeout fails instead of hanging.
     */
    private fun await(condition: () -> Boolean) {
        val end = SystemClock.uptimeMillis() + 3000
        while (!condition() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun remindersAreStoredAndScheduledThenCleared() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Built the way the graph builds it (ApplicationComponent.getSettings, ChatFactory).
        val json = MoshiJsonSerializer { MoshiProvider.InstanceHolder.INSTANCE.get() }
        val prefs = app.getSharedPreferences("reminders", Context.MODE_PRIVATE)
        val repository = NotificationRepository({ prefs }, Dispatchers.IO, json)
        val localNotifications = LocalNotifications(NotificationAlarms(app, json), repository, json, Dispatchers.IO)
        // Every analytics call returns null, which suits methods returning nothing.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
        val binding = EngineNotifications(activity, analytics, localNotifications, CoroutineScope(Dispatchers.IO))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // One hour ahead and one minute back: with now at 1_000_000 ms, at is 4_600_000 and past
        // is 940_000.
        val at = System.currentTimeMillis() + 3_600_000
        val past = System.currentTimeMillis() - 60_000

        binding.setReminders(
            """[{"title":"Tom","text":"Come and play!","time":$at,"playSound":false,"id":0},""" +
                """{"title":"Old","text":"gone","time":$past,"playSound":false,"id":1}]"""
        )
        // Both are stored, only the future one gets an alarm.
        await { prefs.getInt(NotificationRepository.KEY_NOTIFICATION_COUNT, 0) == 2 }
        await { alarms.scheduledAlarms.size == 1 }
        // The alarm fires at the reminder's "time" value exactly, in epoch milliseconds.
        assertEquals(at, alarms.scheduledAlarms.single().triggerAtTime)
        // Entries are keyed by KEY_NOTIFICATION plus the id, so id 0 is the "Tom" reminder.
        assertTrue(prefs.getString(NotificationRepository.KEY_NOTIFICATION + 0, "")!!.contains("Come and play!"))

        binding.clearReminders()
        // Clearing both cancels the alarm and resets the stored count to 0.
        await { alarms.scheduledAlarms.isEmpty() }
        await { prefs.getInt(NotificationRepository.KEY_NOTIFICATION_COUNT, 0) == 0 }
    }

    @Test
    fun legacyMigrationKeepsTheTokenStateAndOptIn() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the migrator sees these legacy values.
        SharedPreferencesProvider.getLegacyPreferences(app).edit()
            .putInt("reminderId", 0).putString("fb_token", "token").putBoolean("fb_state", true).commit()
        val prefs = app.getSharedPreferences("migrated-reminders", Context.MODE_PRIVATE)
        // Opt-in seeded under the old "notifications" key; the test expects it as
        // "notification.desire" after migration.
        prefs.edit().putBoolean("notifications", true).commit()

        LegacyNotificationMigrator(MoshiJsonSerializer { MoshiProvider.InstanceHolder.INSTANCE.get() }).migrate(app, prefs, 0L)

        assertEquals("token", prefs.getString("notification.token", null))
        assertTrue(prefs.getBoolean("notification.state", false))
        assertTrue(prefs.getBoolean("notification.desire", false))
    }
}
