package com.ixtenix.felis.core.session

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Ends the session when the app's last started activity stops, i.e. the app goes to the
 * background. Activities start it again on resume.
 */
class SessionActivityCallbacks(private val session: SessionManager) : Application.ActivityLifecycleCallbacks {

    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        started--
        if (started <= 0) {
            started = 0
            if (!activity.isChangingConfigurations) session.stop()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
