/*
 * An Exception built with either no details or a message and cause.
 */
package localnotifications

class NotificationException: Exception {
    constructor(): super()
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
