/*
 * Suspending job that hands its activity to the controller's activate call.
 */
package app.om

import android.app.Activity

class OmActivateJob(
    private val controller: OmController,
    private val activity: Activity
) {
    suspend fun execute() {
        controller.activate(activity)
    }
}
