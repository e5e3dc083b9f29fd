/*
 * Checks MainActivity's calls about other apps: each call either returns a yes/no answer or starts
 * an intent, and the test reads those intents from the activity shadow's queue of started
 * activities, oldest first. The queue is drained before the first call, so anything started while
 * the activity came up is never read as a result. Package queries go through the shadow package
 * manager, so an email app counts only once a resolve entry for a mailto intent is added.
 */
package com.ixtenix.felis

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testing.idleMainUntil
import testing.mainActivity

/** The engine's calls about other apps and links on MainActivity. */
@RunWith(ProcessStartRunner::class)
class OtherAppsTest {

    @Test
    fun installedAppsOpenLinksAndSettingsOpenAsIntents() {
        val activity = mainActivity().get()
        val started = shadowOf(activity)
        // Each nextStartedActivity call removes and returns the oldest queued intent, or null once
        // the queue is empty.
        while (started.nextStartedActivity != null) Unit

        assertTrue(activity.isAppInstalled(activity.packageName))
        assertFalse(activity.isAppInstalled("com.example.absent"))
        assertFalse(activity.openApp("com.example.absent"))
        assertTrue(activity.openApp(activity.packageName))
        // A true result from openApp goes with a launch intent aimed at this package.
        assertEquals(activity.packageName, started.nextStartedActivity.component!!.packageName)

        activity.openUrl("https://example.com/news")
        // The condition is never true, so this call only runs pending main-looper work before the
        // queue is read.
        idleMainUntil { false }
        val view = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/news", view.dataString)

        activity.openAppInfoDialog()
        val details = started.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:${activity.packageName}", details.dataString)

        // An email app is found only once one is installed.
        assertFalse(activity.canSendEmail())
        val mail = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Compose" } }
        // The entry is registered for this exact mailto intent, so canSendEmail finds it only when
        // its query matches that intent.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mailto:test@test.com?subject=test&body=test")), mail
        )
        assertTrue(activity.canSendEmail())

        // The in-app review finds no review service in this build: nothing opens.
        activity.launchInAppReview()
        // Null here means nothing was started after the settings intent was read.
        assertNull(started.nextStartedActivity)
    }
}
