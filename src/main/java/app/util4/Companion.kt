/*
 * Declares an empty class whose only member is an empty, unnamed companion object.
 */
package app.util4

class CompanionHolder {

    companion object
}
