package events

/**
 * A listener of events of type T; app.lifecycle2.Lifecycle is one for Unit events.
 */
interface Listener<T>
