/*
 * Reports billing readiness and adds or removes paid-user listeners for callers.
 */
package app.billing

import com.ixtenix.felis.billing.api.Billing

interface BillingListenerHub {

    fun isReady(): Boolean

    fun addListener(listener: Billing.PaidUserListener)

    fun removeListener(listener: Billing.PaidUserListener)
}
