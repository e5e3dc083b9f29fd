/*
 * Sets local reminders from a JSON string or clears them; EngineNotifications implements it.
 */
package com.ixtenix.engine.notifications;

public interface NotificationBinding {
    void clearReminders();

    void setReminders(String jsonString);
}
