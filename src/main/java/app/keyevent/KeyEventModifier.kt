/*
 * Modifier node that wraps each key event as a NativeKeyEvent and forwards it to an optional
 * callback, while never consuming pre-key events.
 */
package app.keyevent

import androidx.compose.ui.Modifier

class KeyEventModifier: Modifier.Node(), KeyEventHandler {
    var keyEventHandler: ((NativeKeyEvent) -> (Boolean))? = null
        set(value) {
            field = value
        }

    override fun onPreKeyEvent(event: android.view.KeyEvent): Boolean {
        // Pre-key events are never consumed here.
        return false
    }

    override fun onKeyEvent(event: android.view.KeyEvent): Boolean {
        // A null callback yields false.
        return keyEventHandler?.invoke(NativeKeyEvent(event)) ?: false
    }
}
