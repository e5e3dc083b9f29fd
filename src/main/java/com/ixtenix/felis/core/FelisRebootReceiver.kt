/*
 * Restores stored local notifications after the device boots. On ACTION_BOOT_COMPLETED it
 * refreshes the device-time listener, then launches a coroutine that reads the stored notification
 * count and fetches each entry by index on the settings storage dispatcher. Each entry's JSON is
 * deserialized into NotificationData and handed to NotificationAlarms to schedule again.
 */
package com.ixtenix.felis.core

import localnotifications.NotificationAlarms
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.felis.di.ComponentLocator
import app.felis.di.RebootReceiverLogging
import app.notifications.GetLocalNotificationCountJob
import app.notifications.GetLocalNotificationJob
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.bootstrap.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FelisRebootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Kotlin's nullable equals returns false for a null intent or action, so any other
        // broadcast is ignored.
        if (intent?.action.equals(Intent.ACTION_BOOT_COMPLETED)) {

            val settings = AppServices.instance.settings
            val services = AppServices.instance
            val notificationAlarms = NotificationAlarms(
                context,
                services.storage
            )

            FelisErrorReporting.reportBreadcrumb(RebootReceiverLogging.logger.name, "start")

            ComponentLocator.component.deviceTimeListener.refresh()

            val dispatcher = AppServices.instance.ioScope
            // Reschedules the stored local notifications after a reboot
            CoroutineScope(SupervisorJob() + dispatcher).launch {

                // Storage reads go to storageDispatcher, while the loop runs on the IO context.
                val count = withContext(settings.storageDispatcher) {
                    GetLocalNotificationCountJob(settings).run()
                }

                // Entries are fetched by index from 0 up to count minus 1; a count of 3 reads
                // indices 0, 1 and 2, and a count of 0 schedules nothing.
                for (i in 0 until count) {
                    val json = withContext(settings.storageDispatcher) {
                        GetLocalNotificationJob(settings, i).run()
                    }

                    if (json != null) {
                        // runCatching discards parse or scheduling errors, so one bad entry does
                        // not stop the ones after it.
                        runCatching {
                            val notification = notificationAlarms.jsonParser.deserialize(NotificationData::class.java, json)
                            if (notification != null) {
                                notificationAlarms.scheduleNotification(notification)
                            }
                        }
                    }
                }

            }

            FelisErrorReporting.reportBreadcrumb(RebootReceiverLogging.logger.name, "end")
        }
    }
}
