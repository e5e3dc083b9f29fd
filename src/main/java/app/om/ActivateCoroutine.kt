/*
 * Activates the OM SDK with the given context unless it is already active.
 */
package app.om

import android.content.Context
import com.iab.omid.library.app.Omid

/**
 * activate the OM SDK.
 */
internal suspend fun activateCoroutine(
    context: Context
) {
    if (!Omid.isActive()) {
        Omid.activate(context)
    }
}
