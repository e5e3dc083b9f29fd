package util

import app.model.ObstructionArea
import com.ixtenix.felis.errorreporting.FelisErrorReporting

object LoadingViewUtils {
    /**
     * Reports a failure that the caller recovers from (e.g. no app to open a link) as a non-fatal
     * error.
     */
    fun handleError(throwable: Throwable) {
        FelisErrorReporting.reportNonFatalError(throwable)
    }

    /** One resolved cutout area as the obstruction list that the providers return. */
    fun toObstructions(area: ObstructionArea): List<ObstructionArea> = listOf(area)
}
