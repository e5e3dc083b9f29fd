/*
 * Forwards dialog requests to the ConsentHandler from get, looked up on first use and then reused;
 * load does nothing.
 */
package app.consent

import android.content.Context

object DefaultConsentHandler: ConsentHandler {

    private val handler = lazy { get<ConsentHandler>() }

    override fun load(arg: Unit)  = Unit

    override fun showConsentDialog(context: Context, forceShow: Boolean) {
        handler.value.showConsentDialog(context,forceShow)
    }

}
