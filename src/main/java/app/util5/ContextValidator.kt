package app.util5

import android.app.Activity
import android.content.Context

/** A context is usable unless it is an activity that is finishing. */
object ContextValidator {
    @JvmStatic
    fun validate(context: Context): Boolean = !(context is Activity && context.isFinishing)
}
