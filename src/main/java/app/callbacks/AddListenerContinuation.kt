package app.callbacks

import app.compliance3.AppLogger
import compliance2.ConsentListenerAdapter

/**
 * Second half of [ComplianceImpl.addListener]:
 * delivers the collection-ready notification, [ConsentListenerAdapter.onStop], when collection already finished.
 */
internal suspend fun addListenerContinuation(compliance: ComplianceImpl, listener: ConsentListenerAdapter) {
    // Runs only when collection has already finished, so a listener registered late still receives
    // the ready notification.
    if (compliance.isCollectionReady()) {
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log("Report collection ready to a new registered listener")
        }
        listener.onStop()
    }
}
