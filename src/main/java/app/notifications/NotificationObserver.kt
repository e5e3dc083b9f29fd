/*
 * Declares a lifecycle observer that holds a context, an analytics tracker and a lifecycle
 * provider, and overrides no callbacks here.
 */
package app.notifications

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import app.analytics3.AnalyticsTracker
import app.factory.LifecycleProvider

class NotificationObserver(
    val context: Context,
    val analytics: AnalyticsTracker,
    val applicationState: LifecycleProvider
) : DefaultLifecycleObserver
