/*
 * Converts PurchaseVerificationDataImpl to and from JSON strings through a shared JsonSerializer,
 * passing null straight through in both directions. Its companion turns stored ordinals back into
 * PurchaseStatus and VerificationState constants, rejecting out-of-range values.
 */
package app.billing.dao

import app.billing.core.SettingsProvider
import app.networking.JsonSerializer
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import dagger.Lazy
import dagger.internal.DoubleCheck

internal class PurchaseVerificationSerializer {

    /**
     * SettingsProvider.instance must be set before this class is constructed, or the !! throws;
     * DoubleCheck.lazy fetches the JsonSerializer only on the first get() and reuses it
     * afterwards.
     */
    private val jsonParser: Lazy<JsonSerializer> = DoubleCheck.lazy(SettingsProvider.instance!!.coreModule as javax.inject.Provider<JsonSerializer>)

    /**
     * Used for converting PurchaseVerificationData object to JSON String.
     * @param purchaseVerificationData for converting to Json string
     */
    fun toJson(purchaseVerificationData: PurchaseVerificationDataImpl?): String? {
        return if (purchaseVerificationData == null) {
            null
        } else {
            jsonParser.get().serialize(PurchaseVerificationDataImpl::class.java, purchaseVerificationData)
        }
    }

    /**
     * Used for converting Json String to PurchaseVerificationData object.
     * @param value for converting to PurchaseVerificationDataImpl
     */
    fun fromJson(value: String?): PurchaseVerificationDataImpl? {
        return if (value == null) {
            null
        } else {
            jsonParser.get().deserialize(PurchaseVerificationDataImpl::class.java, value)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke these as static methods of the class.
         */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): PurchaseStatus {
            // Accepts only 0 up to one less than the constant count, so -1 or the count itself
            // throws IllegalStateException rather than an index error.
            return if (ordinal >= 0 && ordinal < PurchaseStatus.values().size) {
                PurchaseStatus.values()[ordinal]
            } else {
                throw IllegalStateException("Invalid ordinal value: '$ordinal'")
            }
        }

        @JvmStatic
        fun fromOrdinalUnknown(ordinal: Int): VerificationState {
            // Same bounds check as fromOrdinal, against VerificationState.
            return if (ordinal >= 0 && ordinal < VerificationState.values().size) {
                VerificationState.values()[ordinal]
            } else {
                throw IllegalStateException("Unknown ordinal value: '$ordinal'")
            }
        }
    }
}
