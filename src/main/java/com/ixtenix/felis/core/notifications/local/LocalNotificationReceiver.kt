/*
 * Turns a broadcast carrying a notification id into a system notification. It loads the stored
 * payload for that id on the settings storage dispatcher and deserializes it into
 * NotificationData. If the app is below STARTED, it posts a notification whose tap opens the
 * package's launcher activity. It creates the "default" or "reminder" channel on first use on
 * Android O and later. Every payload that deserializes to a non-null value is sent to the
 * observer's analytics. A deserialization failure is wrapped with the raw payload.
 */
package com.ixtenix.felis.core.notifications.local

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.bootstrap.AppServices
import app.notifications.ErrorEvent
import app.notifications.GetLocalNotificationJob
import app.notifications.NotificationObserver
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.mytalkingtomfriends2.aligames.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localnotifications.NotificationException

class LocalNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A missing intent or extras bundle ends here, but a bundle without "id" still yields 0,
        // because Bundle.getInt defaults to 0.
        val notificationId = intent?.extras?.getInt("id") ?: return
        val applicationComponent = AppServices.instance
        val settings = applicationComponent.settings
        val storage = applicationComponent.storage
        // The observer supplies the context, applicationState and analytics that the with block
        // below uses.
        val notificationObserver = NotificationObserver(
            context.applicationContext,
            applicationComponent.accountStore,
            applicationComponent.adsService,
        )
        val dispatcherProvider = applicationComponent.ioScope
        // A fresh scope is made for each broadcast, so the work runs asynchronously and onReceive
        // returns at once.
        CoroutineScope(SupervisorJob() + dispatcherProvider).launch {
            // A null result means nothing is stored for this id, and the coroutine ends without
            // posting or tracking.
            val data = withContext(settings.storageDispatcher) {
                GetLocalNotificationJob(settings, notificationId).run()
            } ?: return@launch

            // runCatching keeps a deserialization exception from escaping the coroutine; it is
            // handled after the success branch. A null result skips both branches.
            val notificationResult: Result<NotificationData?> = runCatching {
                storage.deserialize(NotificationData::class.java, data)
            }
            with(notificationObserver) {
                notificationResult.getOrNull()?.let { notification ->
                    // A system notification is only posted while the app is not in the foreground
                    if (applicationState.lifecycle.currentState < Lifecycle.State.STARTED) {
                        // Lifecycle states are ordered DESTROYED < INITIALIZED < CREATED < STARTED
                        // < RESUMED. CREATED posts a notification, while STARTED or RESUMED skips
                        // it.
                        val appContext = this.context
                        val notificationManager =
                            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // A null or empty title falls back to the app name.
                        val title = notification.title?.takeIf { it.isNotEmpty() }
                            ?: appContext.getString(R.string.app_name)
                        // Whether a sound URI exists also picks the channel below, so playSound
                        // decides both the sound and the channel.
                        val soundUri: Uri? = if (notification.playSound) {
                            Uri.parse("android.resource://" + appContext.packageName + "/raw/tf_notification")
                        } else {
                            null
                        }
                        val color = ContextCompat.getColor(appContext, R.color.notification_color)

                        // The implicit MAIN/LAUNCHER query is limited to this package, and its
                        // first match supplies an explicit class. If nothing matches, the intent
                        // stays implicit but package-scoped.
                        val launchIntent = Intent(Intent.ACTION_MAIN)
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                        launchIntent.setPackage(appContext.packageName)
                        val resolveInfo: ResolveInfo? =
                            appContext.packageManager.queryIntentActivities(launchIntent, 0).firstOrNull()
                        val activityIntent = Intent(launchIntent)
                        if (resolveInfo != null) {
                            val activityInfo = resolveInfo.activityInfo
                            activityIntent.setClassName(activityInfo.packageName, activityInfo.name)
                        }
                        // SINGLE_TOP with CLEAR_TOP brings an existing instance forward instead of
                        // stacking a new one.
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activityIntent.putExtra("", notification.id)
                        // The timestamp records when the notification was built, not when it was
                        // tapped.
                        activityIntent.putExtra("appLaunchedViaNotification", System.currentTimeMillis())
                        val contentIntent = PendingIntent.getActivity(
                            appContext,
                            (System.currentTimeMillis() and 0xfffffffL).toInt(),
                            activityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )

                        // On Android O and later, channel sound settings apply, and a channel is
                        // only created when absent, so later changes here never reach existing
                        // channels.
                        val channelId = if (soundUri != null) "default" else "reminder"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            notificationManager.getNotificationChannel(channelId) == null
                        ) {
                            // For example, "reminder" becomes "Reminder".
                            val channelName = channelId.replaceFirstChar { it.titlecase(Locale.ROOT) }
                            val channel = NotificationChannel(
                                channelId,
                                channelName,
                                NotificationManager.IMPORTANCE_DEFAULT,
                            )
                            // For the "reminder" channel, soundUri is null, which makes that
                            // channel silent.
                            channel.setSound(
                                soundUri,
                                AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build(),
                            )
                            notificationManager.createNotificationChannel(channel)
                        }

                        val text = notification.text
                        // The custom layout is used only below Android 12 and when the
                        // felis_rich_notifications resource is true. Otherwise the standard
                        // template shows the title and text.
                        val richViews: RemoteViews? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                            appContext.resources.getBoolean(R.bool.felis_rich_notifications)
                        ) {
                            RemoteViews(appContext.packageName, R.layout.rich_notification_layout).apply {
                                setTextViewText(R.id.rich_notification_title, title)
                                setTextViewText(R.id.rich_notification_text, text)
                            }
                        } else {
                            null
                        }

                        val builder = NotificationCompat.Builder(appContext, channelId)
                            .setContentTitle(title)
                            .setContentText(text)
                            .setSmallIcon(R.drawable.push_message)
                            .setColor(color)
                            .setAutoCancel(true)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setContentIntent(contentIntent)
                            .setSound(soundUri)
                        if (richViews != null) {
                            builder.setCustomContentView(richViews)
                        }
                        // A fixed id means each new post replaces the previously shown one.
                        notificationManager.notify(1232, builder.build())
                    }
                    // The event is tracked for every non-null notification, including when the app
                    // is in the foreground and nothing is posted.
                    analytics.trackEvent(
                        ErrorEvent(
                            "notification",
                            "send",
                            label = notification.id.toString(),
                        ),
                    )
                }
                notificationResult.exceptionOrNull()?.let {
                    // The raw payload is kept alongside the cause.
                    val error = NotificationException(data, it)
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        FelisErrorReporting.reportNonFatalError(error)
                    }
                }
            }
        }
    }
}
