/*
 * Checks two engine host calls on MainActivity. The launcher icon switch toggles a pair of
 * activity aliases, and the grid data must equal the loaded remote config, or an empty JSON object
 * when there is none.
 */
package com.ixtenix.felis

import android.content.ComponentName
import android.content.pm.PackageManager
import app.felis.di.ComponentLocator
import kotlinx.coroutines.runBlocking
import felis.start.ProcessStartRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import testing.mainActivity

/** The engine's calls for the launcher icon and the grid data. */
@RunWith(ProcessStartRunner::class)
class EngineHostCallsTest {

    @Test
    fun iconSwitchesAndGridDataIsTheConfig() {
        val activity = mainActivity().get()
        val packageManager = activity.packageManager
        // Reads the enabled state of an alias component in the app's own package.
        fun state(alias: String) = packageManager.getComponentEnabledSetting(ComponentName(activity, alias))

        // Turning on the special icon enables its alias and disables the default one; turning it
        // off reverses both.
        activity.getChangeableIcon().setSpecialEventAppIconEnabled(true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("app.splash.SpecialEventIcon"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("app.splash.DefaultIcon"))
        activity.getChangeableIcon().setSpecialEventAppIconEnabled(false)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("app.splash.SpecialEventIcon"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("app.splash.DefaultIcon"))

        // The grid data is the current remote config's text, an empty object without one.
        assertEquals(runBlocking { ComponentLocator.config.loadConfig() } ?: "{}", activity.loadGridData())
        // Parsing throws JSONException if the text is not a JSON object, which fails the test.
        JSONObject(activity.loadGridData())
    }
}
