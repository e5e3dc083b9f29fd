/*
 * Bundles the settings, main dispatcher and coroutine scope that banner loading needs.
 */
package ads.offline

import ads6.O7AdsSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher

internal class OfflineBannerLoader(
    internal val settings: O7AdsSettings,
    internal val mainDispatcher: MainCoroutineDispatcher,
    internal val defaultScope: CoroutineScope,
) {
    companion object {
        /**
         * Lives in the companion, so every loader shares one rotation position.
         */
        internal var counter = 0
    }
}
