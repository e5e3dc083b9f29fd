package com.ixtenix.engine.obstructions

import app.lazy.DisplayObstructions
import com.google.gson.Gson

/**
 * Answers the engine with the latest safe area and obstruction areas as JSON.
 */
class DisplayObstructionsBindingImpl(private val displayObstructions: DisplayObstructions) : DisplayObstructionsBinding {
    override fun getDisplayObstructionsInfo(): String =
        Gson().toJson(displayObstructions.detailedObstructions.value)
}
