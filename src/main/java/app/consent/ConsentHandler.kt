package app.consent

import android.content.Context
import app.loader.Handler

/**
 * Consent entry point; load takes Unit because it needs no argument.
 */
interface ConsentHandler : Handler<Unit> {
    fun showConsentDialog(context: Context, forceShow: Boolean)
}
