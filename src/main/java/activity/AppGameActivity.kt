/*
 * Declares an empty GameActivity subclass that adds no behavior of its own.
 */
package activity

import com.google.androidgamesdk.GameActivity

internal class AppGameActivity : GameActivity()
