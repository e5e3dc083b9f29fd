package app.compliance3

import android.widget.FrameLayout
import com.a11.compliance.core.renderer.ComplianceWebViewActivity

class ComplianceWebViewHolder(
    val activity: ComplianceWebViewActivity
) {
    /**
     * Null until assigned, so callers must null-check before use.
     */
    var container: FrameLayout? = null
}
