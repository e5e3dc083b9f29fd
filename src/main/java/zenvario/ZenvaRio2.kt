package zenvario

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import component.Component

/**
 * The anti-addiction service, found by service lookup (FelisZenvaRio forwards to it). Without one
 * installed (DefaultZenvaRio) nothing is limited: no user data, no limits reached, no dialogs.
 */
interface ZenvaRio2 : Component<Unit> {
    suspend fun getZenvaRioUserData(): ZenvaRioUserData? = null

    override fun load(arg: Unit) = Unit

    fun observeState(): LiveData<Boolean>? = null

    /** True (in value) once the player's play-time limit is reached; MainActivity then starts no new session. */
    fun observeLimitReached(): LiveData<Boolean>? = null

    suspend fun hasReachedMonthlyLimit(monthlyPurchaseLimit: Double): Boolean = false

    /** Shows the dialog for the game's scene [kjId] (MainActivity.onGameTransition). */
    fun showDialog(mainActivity: FragmentActivity?, kjId: Int) = Unit

    suspend fun showPrompt(fragmentActivity: FragmentActivity?) = Unit

    suspend fun isAdultAgeGroup(): Boolean = true

    fun initialize(fragmentActivity: FragmentActivity) = Unit

    suspend fun checkConsent(fragmentActivity: FragmentActivity?) = Unit

    suspend fun syncState(fragmentActivity: FragmentActivity?) = Unit

    fun process(processRequest: ProcessRequest?): Any? = null

    suspend fun isItemPriceExceedingLimit(inAppItemPrice: Double): Boolean = false

    fun onPurchase(fragmentActivity: FragmentActivity?, useExisting: Boolean, iapId: String) = Unit
}
