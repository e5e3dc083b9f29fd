/*
 * Packs many small operations into one Function0, chosen by an integer task id. Each branch casts
 * the payload to one specific type and acts on it. Some branches build and return a value, such as
 * an event holder, an RTB payload, a reflected method or a set of cache keys. Others return a
 * system service or view, or perform a side effect such as sending an engine message, clearing
 * user data or reporting a throwable. The object holds only its two fields, so each invoke() call
 * redoes its work.
 */
package billing

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.widget.LinearLayout
import app.advertisingid.GoogleAdvertisingIdRetriever
import app.advertisingid.HuaweiAdvertisingIdRetriever
import app.bootstrap.AppServices
import app.compliance3.AppLogger
import app.crashreport.BuglyErrorReporter
import app.crashreport.CoreConfigSource
import app.interstitial.FelisInventoryBinding
import app.news.PromoNewsBindingImpl
import app.splash.SplashAdsBinding
import app.vast.VastInventoryRenderer
import ads.video2.VideoEventHolder
import ads.video2.VideoPlayerView
import com.bugsnag.android.Bugsnag
import com.ixtenix.engine.gamewall.GameWallBindingImpl
import com.ixtenix.engine.gamewall.data.GameWallIconData
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImpl
import com.ixtenix.felis.userstate.UserStateImpl
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.mytalkingtomfriends2.aligames.R
import injection.LastModifiedComparator

/**
 * The payload must be the type its branch casts to, else ClassCastException. Any taskId outside
 * 1–14 falls to the connectivity branch.
 */
class MultiTask(@JvmField val taskId: Int, @JvmField val payload: Any) : Function0<Any?> {
    /**
     * The value of the when is the result, so a branch that ends in a call returns that call's
     * result.
     */
    override fun invoke(): Any? = when (taskId) {
        1 -> {
            (payload as VideoPlayerView)
                .run { VideoEventHolder(adContext) }
        }

        2 -> {
            (payload as AdAdapterConfig)
                .run {
                    // An existing ext payload is copied with the config's current price target and
                    // data-sharing flag. When ext is null, a new payload is built from the same
                    // two values.
                    ext?.let {
                        it.copy(
                            priceTarget = priceTarget,
                            dataSharingAllowed = dataSharingAllowed,
                        )
                    } ?: RtbAdapterPayload(
                        priceTarget = priceTarget,
                        dataSharingAllowed = dataSharingAllowed,
                    )
                }
        }

        3 -> {
            (payload as UserStateImpl)
                .run { activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
                .clearApplicationUserData()
            Unit
        }

        4 -> {
            (payload as GameWallBindingImpl)
                .run {
                    // A message is sent only when getIconAds() returns non-null, otherwise the
                    // branch yields null. Each icon ad is reduced to its id, icon URL and name
                    // before parseAdIconData builds the payload.
                    inventoryProvider.getInventory()
                        .getIconAds()
                        ?.let { iconAds ->
                            engineMessenger.send(
                                "GameWallPlugin",
                                "OnGameWallIconAdsLoaded",
                                parseAdIconData(iconAds.map {
                                    GameWallIconData(
                                        it.adId,
                                        it.iconUrl,
                                        it.name
                                    )
                                })
                            )
                        }
                }
        }

        5 -> {
            (payload as FullscreenRendererActivity)
                .run { findViewById<LinearLayout>(R.id.navidad_main_controls_layout) }

        }

        6 -> {
            (payload as VastInventoryRenderer)
                .run { vastController.playing }
        }

        7 -> {
            (payload as FelisInventoryBinding)
                .run { engineMessenger.send("NativeInterface", "_OnInterstitialAdLoaded", "") }
        }

        8 -> {
            (payload as GoogleAdvertisingIdRetriever)
                .run {
                    // Looks up getAdvertisingIdInfo(Context) by reflection. A missing class or
                    // method is logged when AppLogger is enabled, and the branch then yields null.
                    runCatching { Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient") }
                        .mapCatching { it.getMethod("getAdvertisingIdInfo", Context::class.java) }
                        .onFailure {
                            val message = "Can't load Google advertising id implementation: ${it.message}"
                            if (AppLogger.enabled) {
                                AppLogger.fileLogger.log(message)
                            }
                        }
                        .getOrNull()
                }
        }

        9 -> {
            (payload as HuaweiAdvertisingIdRetriever)
                .run {
                    // checkNotNull throws if getInfoMethod.value is null. That failure and a
                    // missing getId method are both logged and give null.
                    runCatching { checkNotNull(getInfoMethod.value).getMethod("getId") }
                        .onFailure {
                            val message = "Can't load Huawei advertising id implementation: ${it.message}"
                            if (AppLogger.enabled) {
                                AppLogger.fileLogger.log(message)
                            }
                        }
                        .getOrNull()
                }
        }

        10 -> {
            (payload as SplashAdsBinding)
                .run {
                    // Calls the hidden static getProvider by reflection, and invoke(null) passes
                    // no receiver. Unlike tasks 8 and 9, the Result itself is returned, so
                    // failures are neither logged nor thrown.
                    runCatching {
                        Class.forName("android.webkit.WebViewFactory").run {
                            getDeclaredMethod("getProvider").apply {
                                isAccessible = true
                            }.invoke(null)
                        }
                    }
                }
        }

        11 -> {
            (payload as BuglyErrorReporter)
                .run {
                    // Any exception while building CoreConfigSource yields null instead of
                    // propagating.
                    runCatching { CoreConfigSource(AppServices.getInstance()) }
                        .getOrNull()
                }
        }

        12 -> {
            (payload as Throwable)
                .run { Bugsnag.getClient().notify(this, null) }
        }

        13 -> {
            (payload as PromoNewsBindingImpl)
                .run { engineMessenger.send("PromoNewsPlugin", "SetNewsReady", "false") }
        }

        14 -> {
            (payload as StorageCache)
                .run {
                    // mutableSetOf keeps insertion order, so the keys follow the sorted file
                    // order.
                    val keys = mutableSetOf<String>()
                    // listFiles() returns null for a missing or unreadable directory. In that case
                    // keys stays empty and totalSize is unchanged.
                    cacheDir.get().listFiles()?.also { children ->
                        if (children.size > 1) {
                            children.sortWith(LastModifiedComparator())
                        }
                        for (child in children) {
                            val name = child.name
                            // The metadata file and .temp files are neither counted nor keyed.
                            if (name == "StorageCacheMetadata") {
                                continue
                            } else if (name.contains(".temp")) {
                                continue
                            }
                            // Each kept file's length is added to the existing totalSize. For
                            // example, files of 100 and 50 bytes raise it by 150.
                            totalSize += child.length()
                            keys.add(name)
                        }
                    }
                    keys
                }
        }

        else -> {
            (payload as ConnectivityObserverImpl)
                .run { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
        }
    }
}
