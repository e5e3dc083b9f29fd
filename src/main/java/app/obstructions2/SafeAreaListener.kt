/*
 * Bundles the obstructions source, the activity and the callback: SafeAreaRegistration collects
 * from obstructions, and SafeAreaCollector invokes the callback.
 */
package app.obstructions2

import androidx.fragment.app.FragmentActivity
import app.lazy.DisplayObstructions
import kotlinx.coroutines.Job

public class SafeAreaListener(
    obstructions: DisplayObstructions,
    activity: FragmentActivity,
    listener: (DisplayObstructions.SafeArea) -> Unit,
) {
    val obstructions: DisplayObstructions

    val activity: FragmentActivity

    internal val listener: (DisplayObstructions.SafeArea) -> Unit

    private var job: Job? = null

    init {
        this.obstructions = obstructions
        this.activity = activity
        this.listener = listener
    }
}
