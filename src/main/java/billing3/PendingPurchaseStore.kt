package billing3

import android.content.SharedPreferences
import app.bidding.FunctionDispatcher
import app.networking.JsonSerializer
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase
import deferred.Provider
import support.Tasks
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Construction itself submits a task through Tasks, passing this instance. There is no separate
 * start call.
 */
class PendingPurchaseStore(
    private val storage: JsonSerializer,
    private val preferences: Provider<SharedPreferences>
) {

    init {
        Tasks.submit(FunctionDispatcher(17, this))
    }

    companion object {
        /**
         * Describes MutableList<ChinaPendingPurchase> as a Type with no owner. A class literal
         * cannot carry the element type because of erasure.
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
