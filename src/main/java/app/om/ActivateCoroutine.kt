package app.om

import android.content.Context
import omsdk.OmSdk

/**
 * activate the OM SDK.
 */
internal suspend fun activateCoroutine(
    context: Context
) {
    // Activation runs only when the manager is inactive, so repeated calls do nothing.
    if (!OmSdk.manager.isActive) {
        OmSdk.activate(context)
    }
}
