/*
 * Acts as one shared ZenvaRio2 that passes nearly every call on to the service held in delegate.
 * Since service may be null, each call uses a safe call: Boolean methods fall back to false,
 * suspend Unit methods fall back to Unit, and observeState, observeLimitReached and process give
 * null.
 */
package zenvario

import androidx.fragment.app.FragmentActivity

object FelisZenvaRio : ZenvaRio2 {
    private val delegate = lazyFullService<ZenvaRio2?>()
    /**
     * The getter reads delegate.value again on each access instead of keeping a copy.
     */
    private val service get() = delegate.value

    override fun observeState() = service?.observeState()
    override fun observeLimitReached() = service?.observeLimitReached()
    override suspend fun hasReachedMonthlyLimit(monthlyPurchaseLimit: Double) =
        service?.hasReachedMonthlyLimit(monthlyPurchaseLimit) ?: false

    override fun showDialog(mainActivity: FragmentActivity?, kjId: Int) {
        service?.showDialog(mainActivity, kjId)
    }

    override suspend fun showPrompt(
        fragmentActivity: FragmentActivity?
    ) = service?.showPrompt(fragmentActivity) ?: Unit

    override suspend fun isAdultAgeGroup(): Boolean = service?.isAdultAgeGroup() ?: false
    override fun initialize(fragmentActivity: FragmentActivity) {
        service?.initialize(fragmentActivity)
    }

    override suspend fun checkConsent(
        fragmentActivity: FragmentActivity?
    ) = service?.checkConsent(fragmentActivity) ?: Unit

    /**
     * load ignores its argument and never reaches the service.
     */
    override fun load(arg: Unit) = Unit

    override suspend fun syncState(
        fragmentActivity: FragmentActivity?
    ) = service?.syncState(fragmentActivity) ?: Unit

    override fun process(processRequest: ProcessRequest?) =
        service?.process(processRequest)

    override suspend fun isItemPriceExceedingLimit(inAppItemPrice: Double) =
        service?.isItemPriceExceedingLimit(inAppItemPrice) ?: false

    override fun onPurchase(fragmentActivity: FragmentActivity?, useExisting: Boolean, iapId: String) {
        service?.onPurchase(fragmentActivity, useExisting, iapId)
    }
}
