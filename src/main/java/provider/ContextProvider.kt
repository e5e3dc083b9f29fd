package provider

import android.content.Context
import base.BaseProvider

/**
 * Adds an untyped accessor on top of the Context provider contract.
 */
interface ContextProvider : BaseProvider<Context> {
    /**
     * Returns Any?, so callers must cast the result and handle null.
     */
    fun getContextData(): Any?
}
