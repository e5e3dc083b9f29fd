package testing

import ads.InitParams
import ads3.InterstitialAdsImpl
import ads7.AdsImpl
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.ads.api.AdProvider
import app.bootstrap.ApplicationComponent
import app.engine.EngineMessenger
import app.interstitial.FelisInventoryBinding
import app.reward.RewardedAdController
import com.ixtenix.engine.billing.BillingBinding
import java.lang.reflect.Proxy

/** A double of the interface [T]: each call goes to [answer]; unanswered, false for a boolean, else null. */
inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
        answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
    } as T

/**
 * The engine's ads binding (FelisInventoryBinding over AdsImpl) on [services], with [sdk] as the ads
 * SDK; [interstitial] and [rewarded] are set up on it. Each message sent to the engine is added to
 * [messages] as "method payload".
 */
internal fun inventoryBinding(
    activity: FragmentActivity,
    services: ApplicationComponent,
    sdk: ads6.AdsApi,
    messages: MutableList<String>,
    interstitial: InterstitialAdsImpl? = null,
    rewarded: RewardedAdController? = null,
): FelisInventoryBinding {
    interstitial?.setUp(InitParams({ activity }, services, activity.lifecycle, { sdk }))
    rewarded?.setUp(InitParams({ activity }, services, activity.lifecycle, { sdk }))
    val ads = AdsImpl(
        proxy(), proxy(), interstitial, null, proxy(), rewarded, proxy(), proxy(), proxy(), proxy(), proxy(),
        proxy(), sdk, activity, services.appStateReporterProvider.get(), activity.lifecycle, services.config,
    )
    val messenger = proxy<EngineMessenger> { name, args ->
        if (name == "sendMessage") messages += "${args[1]} ${args[2]}"
        null
    }
    return FelisInventoryBinding(
        activity, ads, RelativeLayout(activity), services.config, messenger,
        proxy<BillingBinding>(), proxy(), services.appServiceProvider.get(), proxy<AdProvider>(), activity,
        proxy(), proxy(), services.storage, proxy(), null,
    )
}
