package app.rtb

import android.content.Context
import ads.presenter.AppServiceBundle
import kotlinx.coroutines.runBlocking

class RtbConfig(
    val serverConfig: AppServiceBundle? = null,
    context: Context? = null)
{
    private val serverUrl: String? = null

    /**
     * The fixed server URL when one is set, otherwise the header bidding auction URLs
     * from the inventory config, or an empty list.
     */
    internal val serverUrls: List<String>
        get() = runBlocking {
            serverUrl?.let { listOf(it) }
                ?: serverConfig?.persistenceService?.fetchRemoteConfig()?.navidadHeaderBiddingAuctionUrlList
                ?: emptyList()
        }

    companion object
}
