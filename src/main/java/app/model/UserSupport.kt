/*
 * Holds support and contact form URLs plus a pending-message flag.
 */
package app.model

data class UserSupport(val url: String, val contactFormUrl: String, val isNewMessagePending: Boolean)
