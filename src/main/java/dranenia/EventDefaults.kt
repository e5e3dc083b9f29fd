/*
 * Declares an empty abstract class with an empty companion object and no behavior.
 */
package dranenia

abstract class EventDefaults {

    companion object {
    }
}
