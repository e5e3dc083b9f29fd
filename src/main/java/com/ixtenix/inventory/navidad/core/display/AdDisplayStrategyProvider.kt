package com.ixtenix.inventory.navidad.core.display

import app.ads.display.AdStrategy
import app.ads.display.BestRankAdController
import app.ads.queue.AdQueue
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * [AdDisplayRegistryDelegate] provides display strategy instance for given
 * name. A new instance is created whenever the strategy is requested.
 */
class AdDisplayRegistryDelegate(
    private val adStorageController: AdQueue
) : app.ads.display.AdDisplayStrategyProvider {

    /**
     * Returns null when the config or its name is null. An unrecognised name throws from fromName
     * instead of returning null. Each call builds a new controller.
     */
    override fun getAdDisplayStrategy(displayStrategy: NavidAdConfig.DisplayStrategy?): AdStrategy? {
        val strategy = displayStrategy?.name?.let { AdDisplayStrategies.fromName(it) }
        return if (strategy == AdDisplayStrategies.BEST_RANK) {
            BestRankAdController(adStorageController)
        } else {
            null
        }
    }
}
