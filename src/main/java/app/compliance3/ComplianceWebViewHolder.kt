/*
 * Pairs a ComplianceWebViewActivity with a FrameLayout that must be assigned before it is read.
 */
package app.compliance3

import android.widget.FrameLayout
import com.a11.compliance.core.renderer.ComplianceWebViewActivity

class ComplianceWebViewHolder(
    val activity: ComplianceWebViewActivity
) {
    lateinit var contentView: FrameLayout
}
