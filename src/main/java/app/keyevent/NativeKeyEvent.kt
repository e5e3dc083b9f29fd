package app.keyevent

import android.view.KeyEvent

/**
 * Provides access to native Android [KeyEvent].
 */
@JvmInline
value class NativeKeyEvent(
    /**
     * Native [KeyEvent]
     */
    val nativeKeyEvent: KeyEvent
) {
    /**
     * The label reads KeyEvent, not NativeKeyEvent, and shows the wrapped event.
     */
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
