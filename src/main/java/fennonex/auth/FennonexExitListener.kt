package fennonex.auth

import android.app.Activity
import com.garnorio.ccsdk.SdkExitAppListener

/**
 * The player confirmed leaving the game in the channel SDK's exit dialog.
 */
class FennonexExitListener(private val activity: Activity) : SdkExitAppListener {
    override fun onExitApp() {
        activity.finish()
    }
}
