/*
 * Keeps a list of state observers without duplicates and delivers each StateEvent to all of them
 * in the order they were added. Because the list is copy-on-write, observers can be added or
 * removed while a broadcast walks a snapshot of the list.
 */
package com.bugsnag.android

import java.util.concurrent.CopyOnWriteArrayList
import com.bugsnag.android.internal.StateObserver

open class i_2 {

    private val observers = CopyOnWriteArrayList<StateObserver>()

    fun addObserver(observer: StateObserver) {
        observers.addIfAbsent(observer)
    }

    internal fun getObservers(): CopyOnWriteArrayList<StateObserver> = observers

    fun removeObserver(observer: StateObserver) {
        observers.remove(observer)
    }

    fun updateState(state: StateEvent) {
        if (getObservers().isEmpty()) {
            return
        }
        for (listener in getObservers()) {
            listener.onStateChange(state)
        }
    }

    /**
     * This form calls the provider only when at least one observer is registered, so no event is
     * built for an empty list.
     */
    internal fun updateState(provider: () -> StateEvent) {
        if (getObservers().isEmpty()) {
            return
        }
        val updateState = provider()
        for (listener in getObservers()) {
            listener.onStateChange(updateState)
        }
    }
}
