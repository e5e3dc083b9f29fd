/*
 * A state machine for the display of a container. STOP, HIDE, PAUSE and DISPLAYING are resting
 * states. SHOW and RESUME are used only as inputs to next, which returns the state reached from
 * the receiver.
 */
package com.ixtenix.inventory.navidad.core.common.running

import androidx.annotation.Keep

@Keep
internal enum class ContainerDisplayStates {

    /**
     * Reaching DISPLAYING needs both SHOW and RESUME, in either order: STOP, then SHOW gives
     * PAUSE, then RESUME gives DISPLAYING; or STOP, then RESUME gives HIDE, then SHOW gives
     * DISPLAYING.
     */
    STOP() {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                SHOW -> PAUSE
                RESUME -> HIDE
                else -> this
            }
        }
    },
    HIDE() {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                PAUSE -> STOP
                SHOW -> DISPLAYING
                else -> this
            }
        }
    },
    /**
     * PAUSE means shown but not resumed. HIDE withdraws the shown condition and returns to STOP.
     */
    PAUSE() {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                HIDE -> STOP
                RESUME -> DISPLAYING
                else -> this
            }
        }
    },
    /**
     * Calling next on SHOW or RESUME throws IllegalStateException, so neither may be kept as the
     * current state.
     */
    SHOW() {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            throw IllegalStateException()
        }
    },
    RESUME() {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            throw IllegalStateException()
        }
    },
    /**
     * PAUSE or HIDE removes one of the two conditions. Any other input, including SHOW or RESUME,
     * keeps DISPLAYING.
     */
    DISPLAYING() {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                PAUSE -> PAUSE
                HIDE -> HIDE
                else -> this
            }
        }
    };

    abstract fun next(newState: ContainerDisplayStates): ContainerDisplayStates
}
