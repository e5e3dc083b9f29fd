package app.keyevent

import app.model2.ModifierElement

/**
 * Adds two parameterless Boolean queries on top of ModifierElement.
 */
interface KeyInputOwner : ModifierElement {
    fun wantsKeyEvents(): Boolean
    fun isAttached(): Boolean
}
