/*
 * Applies the paying-user flag from fetched locale settings to the owner's paid state.
 */
package app.billing

import app.model.User

internal class PaidConfigUpdateCoroutine(private val owner: PaidUserImpl) {
    suspend fun run() {
        val localeSettings: User? = owner.config.fetchLocaleSettings()
        val newPaidUserFlag: Boolean? = localeSettings?.isPayingUser
        // While updates are ignored, only true passes, so config can grant paid status but not
        // revoke it; null never changes it.
        if (!owner.ignoreConfigUpdate || newPaidUserFlag == true) {
            if (newPaidUserFlag != null) {
                owner.paid = newPaidUserFlag
            }
        }
    }
}
