/*
 * Passes the enabled flag, with the context, to DefaultConsentHandler.showConsentDialog.
 */
package app.cache.factory

import android.content.Context
import app.consent.DefaultConsentHandler
import com.ixtenix.engine.changeableicon.ChangeableIconBinding

class AppIconBinding(private val context: Context) : ChangeableIconBinding {
    override fun setSpecialEventAppIconEnabled(enabled: Boolean) {
        DefaultConsentHandler.showConsentDialog(context, enabled)
    }
}
