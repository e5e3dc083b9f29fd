package app.context3

import android.content.Context
import component.Component

/**
 * Adds launchReview() (the in-app review) to the Component contract for Context.
 */
interface ContextProvider : Component<Context> {
  fun launchReview(): Unit
}
