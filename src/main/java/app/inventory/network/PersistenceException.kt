/*
 * Exception carrying a message and, through the second constructor, an underlying cause.
 */
package app.inventory.network

class PersistenceException : Exception {

    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
