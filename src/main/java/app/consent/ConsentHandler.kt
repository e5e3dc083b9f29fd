/*
 * A component that can show the consent dialog, optionally forced.
 */
package app.consent

import android.content.Context
import component.Component

interface ConsentHandler : Component<Unit> {
    fun showConsentDialog(context: Context, forceShow: Boolean)
}
