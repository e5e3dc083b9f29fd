/*
 * Notifies every registered listener of a paid-state change, iterating a copy taken under the
 * listeners lock so callbacks run unlocked.
 */
package app.billing

internal class PaidStateNotifier(
    private val paidUser: PaidUserImpl,
    private val paid: Boolean
) {
    fun run() {
        val pl = synchronized(paidUser.listeners) {
            ArrayList(paidUser.listeners)
        }
        pl.forEach { it.onPaidUserChanged(paid) }
    }
}
