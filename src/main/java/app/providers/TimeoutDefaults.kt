/*
 * Declares an empty class that can be instantiated, with an empty companion object.
 */
package app.providers

class TimeoutDefaults {

    companion object
}
