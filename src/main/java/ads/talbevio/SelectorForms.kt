package ads.talbevio

import ad.selection.AdSelectorController
import ad.selection.AdSelectorListener
import ads.presenter.AppServiceBundle
import android.app.Activity
import app.ads.queue.AdQueue
import app.ads.queue.AdUnitResult
import app.inventory.network.InventoryConfigProvider
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import model.sort.ItemComparator

// The names under which the news units read their selector and its queue.

internal val AdSelectorController.adUnit: AdUnits get() = controllerAdUnitType

internal val AdSelectorController.storageController: AdQueue get() = adStorageController

internal fun AdQueue.getResult(comparator: ItemComparator?): AdUnitResult? = getFirstResult(comparator)

/** The news units take a nullable activity; the selector keeps none when there is none. */
internal fun AdSelectorListener.attach(activity: Activity?) {
    if (activity != null) attach(activity)
}

internal val AppServiceBundle.configProvider: InventoryConfigProvider get() = persistenceService

/** The current config without waiting. */
internal val InventoryConfigProvider.inventoryConfig: InventoryConfig? get() = getCurrentConfig()

internal val AdAdapter.extras: Map<String, Any?> get() = getExtras()
