/*
 * Sets the owner's ignoreConfigUpdate flag when the purchase repository reports unverified
 * purchases, and in non-release builds logs the restored purchases.
 */
package app.billing

import android.database.sqlite.SQLiteException
import com.ixtenix.felis.core.info.AppBuildType

internal class ConfigDownloadHandler(private val owner: PaidUserImpl) {
    suspend fun run() {
        try {
            owner.ignoreConfigUpdate = owner.purchaseRepository.hasUnverifiedPurchases()
        } catch (e: SQLiteException) {
            // On a database error the flag keeps its previous value.
            BillingLogs.LOG.e(e)
        }
        if (owner.ignoreConfigUpdate && owner.environmentInfo.buildType != AppBuildType.RELEASE) {
            try {
                owner.purchaseRepository.restorePurchases().forEach { purchase ->
                    BillingLogs.LOG.d(purchase.toString())
                }
            } catch (e: SQLiteException) {
                BillingLogs.LOG.e(e)
            }
        }
    }
}
