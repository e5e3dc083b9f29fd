/*
 * Declares a Context component that also exposes untyped context data.
 */
package provider

import android.content.Context
import component.Component

interface ContextProvider : Component<Context> {
    fun getContextData(): Any?
}
