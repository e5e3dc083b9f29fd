/*
 * Declares an empty abstract class with an empty companion object and no behavior.
 */
package app.providers

abstract class FlagDefaults {

    companion object
}
