/*
 * Declares the storage that billing code uses for pending products, kept receipts and the
 * paid-user restore flag.
 */
package app.billing

interface BillingPreferences {
    suspend fun restorePaidUserCompleted()
    
    fun clearPendingProduct(productId: String)
    
    suspend fun isPaidUserRestoreCompleted(): Boolean
    
    fun keptReceipt3(productId: String): String?
    
    fun putString(productId: String, receipt: String?)
}
