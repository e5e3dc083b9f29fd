/*
 * Pauses the banner ad while navigation is loading. On start, the engine is notified first and
 * then a visible banner is hidden. On finish, the banner is restored before the engine is
 * notified.
 */
package app.navigation

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.navigation.Navigation

class NavigationBannerController(
    private val engineBinding: EngineBinding,
    private val inventoryBinding: InventoryBinding,
) : Navigation.LoadingStateListener {
    /**
     * This is true only when this listener hid the banner, so a banner that was already hidden
     * stays hidden after loading.
     */
    private var bannerHidden = false

    override fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            engineBinding.onLoadingStarted()
            if (inventoryBinding.isBannerAdVisible()) {
                bannerHidden = true
                inventoryBinding.setBannerAdVisible(false)
            }
        } else {
            if (bannerHidden) {
                bannerHidden = false
                inventoryBinding.setBannerAdVisible(true)
            }
            engineBinding.onLoadingFinished()
        }
    }
}
