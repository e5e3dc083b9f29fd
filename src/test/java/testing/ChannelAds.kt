package testing

import ads.registry.AdComponent
import ads.registry.AdProvider
import android.os.Looper
import app.inventory.network.PersistenceServiceBase
import com.ixtenix.felis.MainActivity
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity after the process start, its post-loading dialog closed, with the ads SDK
 * (AdComponent) started and its ads config set in memory: [unit] selects the channel ad network's
 * adapter (provider FennoNex, SDK DEFAULT) with one DYNAMIC_MEDIATION_01 selector and shows the
 * best-ranked ad. The selectors of an ad unit have no JSON name in the ads config, so no served
 * config can carry them.
 */
fun mainActivityWithChannelAds(unit: AdUnits): MainActivity {
    connectNetwork(RuntimeEnvironment.getApplication())
    // The app reads the connectivity state it cached at the start again after 20 s.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
    val activity = mainActivity().get()
    activity.closePostLoadingDialog()
    waitFor { AdProvider.Holder.sharedInstance is AdComponent }
    val component = AdProvider.Holder.sharedInstance as AdComponent
    val selector = AdSelectorConfig(
        adAdapterConfig = listOf(AdAdapterConfig(adProviderId = "FennoNex", sdkId = "DEFAULT")),
        adStopConditions = listOf(StopCondition.FINITE_ITERATION),
    )
    val units = listOf(AdUnit(mapOf("DYNAMIC_MEDIATION_01" to selector), DisplayStrategy("BEST_RANK"), unit.id))
    (component.appServices.get().persistenceService as PersistenceServiceBase).inventoryConfig =
        InventoryConfig("7.4.1", NavidadInventoryConfig(serializedConfigAdUnits = units))
    return activity
}
