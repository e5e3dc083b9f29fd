/*
 * Node contract with two Android key-event callbacks, each returning a Boolean.
 */
package app.keyevent

import android.view.KeyEvent

import androidx.compose.ui.node.DelegatableNode

interface KeyEventHandler : DelegatableNode {
    fun onPreKeyEvent(event: KeyEvent): Boolean
    fun onKeyEvent(event: KeyEvent): Boolean
}
