package app.cache.factory

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.consent.ConsentHandler

/**
 * Switches the launcher icon: the special event icon and the default icon are two launcher
 * aliases of the splash screen, and exactly one of them is enabled.
 */
class SpecialEventAppIcon : ConsentHandler {

    override fun load(arg: Unit) = Unit

    override fun showConsentDialog(context: Context, forceShow: Boolean) {
        setEnabled(context, SPECIAL_EVENT_ICON, forceShow)
        setEnabled(context, DEFAULT_ICON, !forceShow)
    }

    private fun setEnabled(context: Context, alias: String, enabled: Boolean) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, alias), state, PackageManager.DONT_KILL_APP
        )
    }

    companion object {
        const val DEFAULT_ICON = "app.splash.DefaultIcon"
        const val SPECIAL_EVENT_ICON = "app.splash.SpecialEventIcon"
    }
}
