package app.keyevent

import android.view.KeyEvent

import app.model2.ModifierElement

/**
 * Both methods receive the raw Android KeyEvent, not the NativeKeyEvent wrapper.
 */
interface KeyEventHandler : ModifierElement {
    fun onPreKeyEvent(event: KeyEvent): Boolean
    fun onKeyEvent(event: KeyEvent): Boolean
}
