package dialog

import android.app.Dialog
import android.content.Context

/** The progress dialog shown over the consent page while it loads. */
class ComplianceDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
