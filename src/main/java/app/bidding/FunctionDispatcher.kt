/*
 * Puts a set of unrelated zero-argument actions behind the single function type () -> Any?, so any
 * of them can be handed to code that expects a plain lambda. The opcode is fixed when the object
 * is built, and every call to invoke runs that same branch against arr. Side-effect branches
 * return Unit, and the other branches return a value such as a Placement, a receiver, a Method or
 * a memory size. The object keeps no state of its own beyond these two fields.
 */
package app.bidding

import android.app.ActivityManager
import android.content.Context
import app.advertisingid.HuaweiAdvertisingIdRetriever
import app.fullscreen2.ResultSender
import app.info.DeviceInfoImpl
import app.lazy.DelegatingProvider
import app.news.PromoNewsBindingImpl
import app.util.AppUtils
import app.vast.VastActivityContent
import ad.mraid.FullscreenController
import ad.mraid.MraidBridge
import ad.mraid.Placement
import ad.mraid.RendererState
import billing.MultiTask
import com.ixtenix.felis.userstate.UserStateImpl
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import loadingscreen.FelisLoadingScreenBinding
import log.LogSettings
import navigation.NavigationImpl
import renderer.Renderer
import ads7.AdsImpl
import analytics.AnalyticsSetup
import java.util.ServiceConfigurationError
import java.util.concurrent.Callable
import kotlinx.coroutines.launch
import usersupport.ui.UserSupportView
import usersupport.ui.loadUserSupportView
import userstate.CleanUserDataRequestCoroutine
import com.huawei.hms.ads.identifier.AdvertisingIdClient

// Runs one of several small function bodies, chosen by opcode, on arr.
class FunctionDispatcher(val opcode: Int, val arr: Any?) : () -> Any? {

    /**
     * The extra argument is ignored, and the result always runs the navigation check in branch 1.
     */
    constructor(navigation: NavigationImpl, extra: Int?) : this(1, navigation)

    /**
     * Each branch casts arr to its own type, so a mismatched opcode and arr throws
     * ClassCastException. Any opcode above 16 falls to the last branch and treats arr as AdsImpl.
     */
    override fun invoke(): Any? = when (opcode) {
        0 -> {
            val t = arr as BiddingAdAdapter
            val req = t.adRequest
            // With no ad request the result is null, and no bidder lookup is made.
            if (req != null) AppUtils.findMatchingBidder(req, t) else null
        }

        1 -> {
            val t = arr as NavigationImpl
            // Returns Unit when a current destination exists, and throws NullPointerException
            // otherwise.
            if (t.navController.getCurrentDestination() == null) throw NullPointerException()
            Unit
        }

        2 -> {
            val host = arr as UserStateImpl
            // Both helpers are built with code 3 and the same host before being passed to the
            // cleanup coroutine.
            val b = DelegatingProvider(3, host)
            val csService = MultiTask(3, host)
            val c1_2 = CleanUserDataRequestCoroutine(host, csService, b, null)
            // The coroutine is only launched on the host's background scope, so this returns Unit
            // at once, before the cleanup runs.
            host.backgroundScope.launch(block = c1_2)
            Unit
        }

        3 -> {
            val t = arr as FullscreenController
            // If no receiver is set, the exception built by hp.p_2 is thrown instead of returning
            // null.
            t.adTag.settings.receiver
                ?: throw hp.p_2("Receiver is mandatory.")
        }

        4 -> {
            val t = arr as MraidBridge
            // An expanded renderer is interstitial whatever its properties say. A non-expanded one
            // is interstitial only if isFullscreen is exactly true, so null counts as inline.
            if (t.state != RendererState.EXPANDED && t.properties.isFullscreen != true) {
                Placement.INLINE
            } else {
                Placement.INTERSTITIAL
            }
        }

        5 -> {
            val value = arr as FullscreenRendererActivity
            val rendererTarget = value.getSession().target
            val receiver = rendererTarget?.settings?.receiver
            // When the session has no target or receiver, a new ResultSender is returned in its
            // place.
            receiver ?: ResultSender()
        }

        6 -> (arr as VastActivityContent).visible
        7 -> loadUserSupportView(arr as androidx.fragment.app.FragmentActivity)
        8 -> Impression.resolve(arr as Impression)
        9 -> {
            val t = arr as HuaweiAdvertisingIdRetriever
            // Returns the reflected getAdvertisingIdInfo(Context) Method, or null if the lookup
            // throws. The failure is written to the file log only when logging is enabled.
            runCatching {
                AdvertisingIdClient::class.java.getMethod(
                    "getAdvertisingIdInfo", Context::class.java
                )
            }.onFailure {
                val message = "Can't load Huawei advertising id implementation: " + it.message
                if (LogSettings.enabled) {
                    LogSettings.fileLogger.write(message)
                }
            }.getOrNull()
        }
        10 -> {
            (arr as FelisLoadingScreenBinding).engine.dismiss()
            Unit
        }
        11 -> {
            val t = arr as Renderer
            // The match is on enum ordinals, so it depends on declaration order: ordinals 1, 2, 7
            // and 8 give INTERSTITIAL, and ordinal 0 gives INLINE.
            when (t.adInstance.ordinal) {
                1, 2, 7, 8 -> Placement.INTERSTITIAL
                else -> Placement.INLINE
            }
        }
        // Anything the Callable throws is passed on to the caller.
        12 -> (arr as Callable<*>).call()
        13 -> {
            val t = arr as DeviceInfoImpl
            val systemService = t.contextProvider.get().getSystemService("activity")
            val activityManager = systemService as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            (memoryInfo.totalMem / 1024L / 1024L).toInt()
        }
        14 -> {
            // A null lambda makes the result null, and a non-null one returns Unit after running.
            val i0 = arr as (() -> Unit)?
            i0?.invoke()
        }

        15 -> {
            val t = arr as PromoNewsBindingImpl
            // getAndSet is atomic, so only the first call initializes the news and signals the
            // engine. Every later call opens the news through openZenmeVia.
            if (t.newsInitialized.getAndSet(true)) {
                t.legacyPromoNewsManager.openZenmeVia()
            } else {
                t.legacyPromoNewsManager.initNews()
                t.engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
            }
            Unit
        }

        16 -> {
            val t = arr as AnalyticsSetup
            t.context
        }
        else -> {
            val t = arr as AdsImpl
            // With no SDK nothing is resumed and the result is null.
            val adsApi = t.sdk
            adsApi?.onResume(t.activity)
        }

    }

}
