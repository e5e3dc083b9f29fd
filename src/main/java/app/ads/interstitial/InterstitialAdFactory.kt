/*
 * Registers the interstitial as an enabled provider under AdType.INTERSTITIAL, and each create
 * call builds a new InterstitialAdController for the captured host and engine.
 */
package app.ads.interstitial

import androidx.fragment.app.FragmentActivity as p_2
import app.ads.AdType
import app.ads.api.AdLoaderFactory
import app.ads.api.AdProvider
import com.ixtenix.engine.EngineBinding

/**
 * Factory for [InterstitialAdController], registered under [AdType.INTERSTITIAL].
 */
internal class InterstitialAdFactory(
    private val host: p_2,
    private val engine: EngineBinding
) : AdProvider {
    override val adType = AdType.INTERSTITIAL

    override val name = "DEFAULT"

    override val placement = "Outfit7"

    override val isEnabled = true

    override fun create(
        placements: Map<String, String>,
        payload: Map<String, Any?>?,
        hasCachableData: Boolean
    ): AdLoaderFactory {
        // The placements, payload and hasCachableData arguments are ignored; each controller has
        // its own shown flag but shares the static RtbBidHandler slots.
        return InterstitialAdController(host, engine)
    }
}
