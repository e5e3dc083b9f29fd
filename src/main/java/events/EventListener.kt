package events

import support.ValueReceiver

/** Listener handed a receiver for the value of an event. */
interface EventListener {
    fun q(receiver: ValueReceiver)
}
