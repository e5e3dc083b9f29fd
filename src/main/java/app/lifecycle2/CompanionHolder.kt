/*
 * An empty class whose only member is an empty companion object.
 */
package app.lifecycle2

class CompanionHolder {
    companion object
}
