/*
 * Gets the icon binding from CacheFactory and, after each switch, reads the launcher aliases'
 * enabled state back from the package manager.
 */
package app.cache.factory

import android.content.ComponentName
import android.content.pm.PackageManager
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import inject.ContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The engine's changeable icon switches the launcher between the default and the special event
 * icon, one enabled at a time.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeableIconTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The state the package manager records for the alias; an alias never switched would read as
     * the default state.
     */
    private fun state(alias: String) =
        context.packageManager.getComponentEnabledSetting(ComponentName(context, alias))

    @Test
    fun specialEventIconReplacesTheDefaultAndBack() {
        val icon = CacheFactory(ContextHolder.create(context)).get() as ChangeableIconBinding

        icon.setSpecialEventAppIconEnabled(true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(SpecialEventAppIcon.SPECIAL_EVENT_ICON))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(SpecialEventAppIcon.DEFAULT_ICON))
        // The launch intent follows the switch too: with the default alias disabled, the package's
        // launcher entry resolves to the special event alias.
        assertEquals(
            SpecialEventAppIcon.SPECIAL_EVENT_ICON,
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!.className,
        )

        // Switching back swaps both states, so exactly one alias is enabled again.
        icon.setSpecialEventAppIconEnabled(false)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(SpecialEventAppIcon.SPECIAL_EVENT_ICON))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(SpecialEventAppIcon.DEFAULT_ICON))
    }
}
