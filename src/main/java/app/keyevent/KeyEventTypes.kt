package app.keyevent

/**
 * Obtain the type of the key event.
 *
 * @return the key event type associated with this event.
 */
internal fun keyEventTypeOf(keyEvent: android.view.KeyEvent): KeyEventType {
    // Only ACTION_DOWN and ACTION_UP are mapped; ACTION_MULTIPLE and any other action give
    // Unknown.
    return when (keyEvent.action) {
        android.view.KeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
        android.view.KeyEvent.ACTION_UP -> KeyEventType.KeyUp
        else -> KeyEventType.Unknown
    }
}
