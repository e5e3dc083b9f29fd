/*
 * A Unit listener that also has enter and leave callbacks.
 */
package app.lifecycle2

import events.Listener

interface Lifecycle : Listener<Unit> {

    fun onEnter()

    fun onLeave()
}
