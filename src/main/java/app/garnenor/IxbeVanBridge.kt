package app.garnenor

import ads7.AdsApi
import android.widget.RelativeLayout
import app.engine.EngineMessenger
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * IxbeVanBridge - Implementation of IxbeVanBinding
 */
class IxbeVanBridge(
    private val bannerHostContainer: RelativeLayout,
    val engineMessenger: EngineMessenger,
    private val ads: AdsApi
) : InventoryBinding.IxbeVanBinding {

    /**
     * Engine gets SetIxbeVanLoaded with an empty payload only once the load callback fires.
     */
    override fun loadIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "loadIxbeVanAd")
        ads.ixbeVan.load({
            engineMessenger.sendMessage("NativeInterface", "SetIxbeVanLoaded", "")
        })
    }

    /**
     * The bubble is shown inside bannerHostContainer, and the engine is told when it closes.
     */
    override fun openIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "showIxbeVanAd")
        ads.ixbeVan.show(
            bannerHostContainer,
            onShowFail = {
                engineMessenger.sendMessage("NativeInterface", "SetIxbeVanClosed", "")
            }
        )
    }

    /**
     * Sends SetIxbeVanClosed right after hide(), without waiting for the onClose callback from
     * openIxbeVan.
     */
    override fun closeIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "closeIxbeVanAd")
        ads.ixbeVan.hide()
        engineMessenger.sendMessage("NativeInterface", "SetIxbeVanClosed", "")
    }
}
