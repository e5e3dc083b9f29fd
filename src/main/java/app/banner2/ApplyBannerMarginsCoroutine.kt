/*
 * Sends each safe area emission to a collector that sets banner margins.
 */
package app.banner2

import com.ixtenix.felis.MainActivity

internal suspend fun MainActivity.applyBannerMarginsCoroutine() {
    displayObstructions.safeArea.collect(BannerLayoutCollector(this))
}
