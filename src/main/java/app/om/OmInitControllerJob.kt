/*
 * Loads the reporter's script on the IO dispatcher and stores the returned value as the
 * controller's label.
 */
package app.om

import app.navidad.holder.ReporterHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OmInitControllerJob(
    private val controller: OmController
) {
    suspend fun execute() {
        val reporter = ReporterHolder.reporter.provider.get()
        val label = withContext(Dispatchers.IO) {
            reporter.loadScript()
        }
        controller.label = label
    }
}
