package com.ixtenix.engine.notifications

import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import localnotifications.LocalNotifications

/**
 * The engine's local reminders: each call is handed to LocalNotifications on [scope] and returns
 * at once.
 */
class EngineNotifications(
    private val activity: FragmentActivity,
    private val analytics: AnalyticsTracker,
    private val localNotifications: LocalNotifications,
    private val scope: CoroutineScope,
) : NotificationBinding {

    override fun setReminders(jsonString: String) {
        scope.launch { localNotifications.setNotifications(jsonString) }
    }

    override fun clearReminders() {
        scope.launch { localNotifications.clearNotifications() }
    }
}
