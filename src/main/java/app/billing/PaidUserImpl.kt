/*
 * Decides whether the user counts as paid, keeps that flag in SharedPreferences and tells
 * registered PaidUserListeners on the main dispatcher each time the stored value changes. The flag
 * is fed from three places: the config's locale settings (read at construction and on every config
 * state emission), product loads, and confirmed purchases. A confirmed purchase without
 * subscription data marks the user paid and also sets a second stored flag, after which config
 * reads stop changing the paid state. Because both flags live in preferences, the state survives
 * restarts and isReady reads it directly.
 */
package app.billing

import android.content.SharedPreferences
import app.billing3.PurchaseRepository
import app.info.EnvironmentInfo
import lazyinit.LazyValue
import app.util4.addSynchronized
import app.util4.removeSynchronized
import billing2.ProductDetails
import billing2.PurchaseFlow
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PaidUserImpl(
    purchaseNotifier: PurchaseNotifier2,
    internal val config: Config,
    internal val purchaseRepository: PurchaseRepository,
    private val paidUserRestore: LazyValue<PurchaseVerifier>,
    private val sharedPreferences: LazyValue<SharedPreferences>,
    internal val environmentInfo: EnvironmentInfo,
    internal val scope: CoroutineScope,
    private val mainDispatcher: LazyValue<CoroutineDispatcher>,
) : BillingListenerHub {

    /**
     * setPaid copies this list under synchronized(listeners) before calling out, so a listener
     * that adds or removes listeners during its callback does not change the current round.
     */
    internal val listeners = arrayListOf<Billing.PaidUserListener>()

    init {
        val productsListener = object : Billing.ProductsListener {
            override fun onProductsLoaded(products: List<ProductDetails>) {
                scope.launch {
                    // This path only ever upgrades to paid: when the user is already paid the
                    // search is skipped, and it never sets paid to false.
                    if (!isReady()) {
                        // A product with a purchase but no subscription info makes the user paid
                        products.find {
                            it.purchase != null && it.purchase?.verificationData?.subscriptionData == null
                        } ?.let {
                            setPaid(true)
                        }
                    }

                    // Restore runs on every product load, whether or not the user was already
                    // paid.
                    paidUserRestore.get().restorePaidUser(products)
                }
            }
        }

        val purchaseListener = object : Billing.PurchaseListener {
            override fun onPurchaseResult(result: PurchaseFlow) {
                when (result) {
                    is PurchaseFlow.Confirmed -> {
                        result.receipt?.apply {
                            // A null receipt, or one that carries subscription data, leaves the
                            // paid state unchanged.
                            if (verificationData?.subscriptionData == null) {
                                setPaid(true)
                                // Once this is stored, updatePaidFromConfig returns early, so a
                                // later config can no longer turn paid off; in this class only the
                                // ignoreConfigUpdate setter clears it.
                                setIgnoreConfigUpdate(true)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // Every state emission, whatever its value, triggers a fresh read of the locale settings;
        // the observer is never removed here.
        config.stateLiveData.observeForever {
            scope.launch {
                updatePaidFromConfig()
            }
        }

        purchaseNotifier.statusListeners
            .addSynchronized(productsListener)
        purchaseNotifier.purchaseListeners
            .addSynchronized(purchaseListener)

        // Initial read so the flag follows the config even before the first state emission
        // arrives.
        scope.launch {
            updatePaidFromConfig()
        }
    }

    // Config updates are skipped once a purchase has marked the user as paid
    private suspend fun updatePaidFromConfig() {
        if (isIgnoreConfigUpdate()) {
            return
        }
        // Null settings or a null isPayingUser leave the flag as it is; otherwise the config can
        // set paid to false as well as to true.
        val paidUser = config.fetchLocaleSettings()?.isPayingUser ?: return
        setPaid(paidUser)
    }

    internal var ignoreConfigUpdate: Boolean
        get() = isIgnoreConfigUpdate()
        set(value) = setIgnoreConfigUpdate(value)

    internal var paid: Boolean
        get() = isReady()
        set(value) = setPaid(value)

    private fun isIgnoreConfigUpdate() =
        sharedPreferences.get().getBoolean(PREF_IGNORE_CONFIG_UPDATE, false)

    private fun setIgnoreConfigUpdate(value: Boolean) {
        sharedPreferences.get().edit()
            .putBoolean(PREF_IGNORE_CONFIG_UPDATE, value)
            .apply()
    }

    private fun setPaid(value: Boolean) {
        // Writes and notifies only on a real change: with true stored and value true nothing
        // happens, so listeners get no duplicate callbacks.
        if (isReady() != value) {
            sharedPreferences.get().edit()
                .putBoolean(PREF_IS_PAID_USER, value)
                .apply()
            // apply() updates the in-memory preferences at once, so isReady already returns the
            // new value when the listeners run.
            scope.launch(mainDispatcher.get()) {
                synchronized(listeners) { listeners.toList() }.forEach { it.onPaidUserChanged(value) }
            }
        }
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    override fun isReady() =
        sharedPreferences.get().getBoolean(PREF_IS_PAID_USER, false)

    override fun removeListener(listener: Billing.PaidUserListener) {
        listeners.removeSynchronized(listener)
    }

    override fun addListener(listener: Billing.PaidUserListener) {
        listeners.addSynchronized(listener)
    }

    companion object {
        private const val PREF_IS_PAID_USER = "PaidUser.isPaidUser"
        private const val PREF_IGNORE_CONFIG_UPDATE = "PaidUser.ignoreConfigUpdate"
    }
}
