/*
 * Maps a display strategy config to a banner refresh policy. Only a name resolving to BEST_RANK
 * yields a policy, built on the adManager queue; a missing or other name returns null.
 */
package app.ads4

import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.AdStrategy
import app.ads.queue.AdQueue
import app.banner.BannerRefreshPolicy
import app.banner.BestRankBannerPolicy
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import java.util.concurrent.TimeUnit

class NavidAdDisplayStrategyFactory : AdDisplayStrategyProvider {

     /**
      * This must be assigned before a BEST_RANK config is handled, or the lateinit read throws.
      */
     lateinit var adManager: AdQueue
    override fun getAdDisplayStrategy(config: NavidAdConfig.DisplayStrategy): AdStrategy? {
        val type = config.name?.let { AdDisplayStrategies.fromName(it) }

        var result: BannerRefreshPolicy? = null
        if (type == AdDisplayStrategies.BEST_RANK) {
            result = BestRankBannerPolicy(adManager).apply {
                baseDelay = TimeUnit.SECONDS.toMillis(config.delaySeconds)
                maxDelay = config.maxDelay
            }
        }

        return result
    }
}
