/*
 * Loads the persisted pending channel purchases on a background task as a side effect of
 * construction, decoding the JSON through the injected serializer into a list of
 * ChinaPendingPurchase.
 */
package billing3

import android.content.SharedPreferences
import app.networking.JsonSerializer
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase
import deferred.Provider
import support.Tasks
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Construction itself submits a task through Tasks that reads the stored pending purchases. There
 * is no separate start call.
 */
class PendingPurchaseStore(
    private val storage: JsonSerializer,
    private val preferences: Provider<SharedPreferences>
) {

    init {
        Tasks.submit {
            // A missing key and a payload the serializer decodes to null both end in an empty
            // ArrayList.
            preferences.get().getString("BillingChinaPreferences.pendingPurchase", null)?.let {
                storage.deserializeAs(pendingListType, it) ?: ArrayList<ChinaPendingPurchase>()
            } ?: ArrayList<ChinaPendingPurchase>()
        }
    }

    companion object {
        /**
         * Hand-built List<ChinaPendingPurchase> type, since a class literal alone carries no
         * element type for the deserializer.
         */
        private val pendingListType = object : ParameterizedType {
            override fun getActualTypeArguments(): Array<Type> {
                return arrayOf(ChinaPendingPurchase::class.java)
            }
            override fun getOwnerType(): Type? {
                return null
            }
            override fun getRawType(): Type {
                return MutableList::class.java
            }
        }
    }
}
