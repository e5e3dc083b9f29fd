/*
 * Node contract that reports whether it wants key events and whether it is attached.
 */
package app.keyevent

import androidx.compose.ui.node.DelegatableNode

interface KeyInputOwner : DelegatableNode {
    fun wantsKeyEvents(): Boolean
    fun isAttached(): Boolean
}
