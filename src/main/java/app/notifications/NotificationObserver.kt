package app.notifications

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import app.analytics3.AnalyticsTracker
import app.factory.LifecycleProvider

/**
 * It overrides nothing, so every lifecycle callback keeps DefaultLifecycleObserver's empty
 * default.
 */
class NotificationObserver(
    private val context: Context,
    private val notificationBuilder: NotificationBuilder,
    private val analytics: AnalyticsTracker,
    private val applicationState: LifecycleProvider
) : DefaultLifecycleObserver
