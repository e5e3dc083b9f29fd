package app.context3

import android.content.Context
import component.Component

/**
 * Adds refresh() to the Component contract for Context.
 */
interface ContextProvider : Component<Context> {
  fun refresh(): Unit
}
