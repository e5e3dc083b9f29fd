package holder

import android.app.Activity
import com.ixtenix.compliance.api.Compliance

/** Carries the caller of a consent collection: its activity, its compliance and what to run once consent is handled. */
class ActivityHolder {
    var listener: (() -> Unit)? = null
    lateinit var compliance: Compliance
    lateinit var activity: Activity

    /** Runs the listener once: a later call does nothing. */
    fun dispatch() {
        listener?.also { listener = null }?.invoke()
    }
}
