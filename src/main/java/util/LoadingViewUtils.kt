package util

import app.model.ObstructionArea
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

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

    /** Up to four decimals, rounded half down, with a dot; zero is "0.0". */
    @JvmStatic
    fun formatValue(value: Double): String =
        if (value == 0.0) {
            "0.0"
        } else {
            DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH))
                .apply { roundingMode = RoundingMode.HALF_DOWN }
                .format(value)
        }
}
