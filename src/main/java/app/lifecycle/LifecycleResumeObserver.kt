/*
 * Lets a suspended coroutine wait for the activity to come back after a pause. onPause sets a flag
 * shared through a BooleanRef. The first onResume after that detaches the observer and resumes the
 * continuation.
 */
package app.lifecycle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class LifecycleResumeObserver(
    private val pauseState: Ref.BooleanRef,
    private val lifecycleOwner: FragmentActivity,
    private val resumeSignal: CancellableContinuation<Unit>
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        // Only a resume that follows a pause stops observing and wakes the waiting coroutine
        if (pauseState.element) {
            // Detaching before resuming means later resumes never reach this continuation again.
            lifecycleOwner.lifecycle.removeObserver(this)
            resumeSignal.resume(Unit)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        pauseState.element = true
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
}
