/*
 * Dispatches on kind to one of thirteen branches, each casting source to the type that branch
 * expects, so a source of the wrong type throws ClassCastException. Branches fetch system
 * services, read or reset shared preferences, build MRAID script commands, send engine messages,
 * look up a reflective method or complete a pending deferred. Each returns its result or Unit. Any
 * kind above 11 takes the final branch.
 */
package androidx.activity

import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import app.advertisingid.GoogleAdvertisingIdRetriever
import app.ads3.BaseAdAdapter
import app.bidding.ExternalBiddingBannerAdapter
import app.compliance3.AppLogger
import app.garnenor.IxbeVanBridge
import app.engine.EngineMessenger
import app.lornetia.LorneTiaAds
import app.lornetia.LorneTiaLogger
import app.util.AppUtils
import app.util.g0_2
import app.util.k0_2
import ad.mraid.FullscreenController
import ad.mraid.MraidBridge
import ad.mraid.MraidWebViewClient
import ad.mraid.RendererState
import ad.mraid.ScriptCommand
import ad.selection.SelectionRequest
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import kotlinx.coroutines.CompletableDeferred
import localnotifications.NotificationAlarms
import vaststate.VastState
import vast.VastController
import java.lang.reflect.Method
import java.util.Calendar
import java.util.LinkedHashMap

/**
 * Computes one of several values or runs one of several actions, chosen by [kind].
 */
public class f_2(private val kind: Int, private val source: Any?) : () -> Any? {
  public override fun invoke(): Any? {
    when (kind) {
      0 -> return l.c(source as l)
      1 -> {
        val alarmOwner: NotificationAlarms = source as NotificationAlarms
        return alarmOwner.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      }
      2 -> {
        val adapter: BaseAdAdapter = source as ExternalBiddingBannerAdapter
        val request: SelectionRequest? = adapter.adRequest
        // Returns null when the adapter holds no request; otherwise returns the bidder matched for
        // that request.
        return if (request != null) AppUtils.findMatchingBidder(request, adapter) else null
      }
      3 -> {
        val provider: fp.a_2 = source as fp.a_2
        val dayOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        val preferences: SharedPreferences = provider.get() as SharedPreferences
        // The stored value defaults to -1, which no day of month matches, so a missing key always
        // triggers a reset. For example, a stored 14 read on the 15th writes 15 and sets wasted to
        // 0.0; further calls on the 15th leave preferences untouched.
        if (dayOfMonth != preferences.getInt("PurchaseGuard.currentMonth", -1)) {
          val editor: SharedPreferences.Editor = preferences.edit()
          editor.putInt("PurchaseGuard.currentMonth", dayOfMonth)
          editor.putFloat("PurchaseGuard.wasted", 0.0f)
          // apply() commits in the background, but the returned preferences already show the edit
          // in memory.
          editor.apply()
        }
        return preferences
      }
      4 -> {
        (source as FullscreenController).finish()
        return Unit
      }
      5 -> return (source as MraidBridge).context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      6 -> {
        val client: MraidWebViewClient = source as MraidWebViewClient
        val logEnabled: Boolean = client.settings.logEnabled
        val logLevel: ScriptCommand.LogLevel = ScriptCommand.LogLevel(logEnabled)
        val placementType: ScriptCommand.PlacementType = ScriptCommand.PlacementType(client.placement)
        // Only an explicit true for hidden yields HIDDEN; false or null gives DEFAULT.
        val rendererState: RendererState =
            if (client.settings.hidden == true) RendererState.HIDDEN else RendererState.DEFAULT
        val stateChange: ScriptCommand.StateChange = ScriptCommand.StateChange(rendererState)
        val viewableChange: ScriptCommand.ViewableChange = ScriptCommand.ViewableChange()
        val supports: ScriptCommand.SetSupports = ScriptCommand.SetSupports()
        val metrics = client.displayMetrics
        val screenSize: ScriptCommand.ScreenSize = ScriptCommand.ScreenSize(metrics)
        val exposureChange: ScriptCommand.ExposureChange =
            ScriptCommand.ExposureChange(true, metrics)
        val state: RendererState = client.state
        val expandedChange: ScriptCommand.StateChange = ScriptCommand.StateChange(state)
        var expanded: ScriptCommand.StateChange? = null
        // The second state change is added only when the current state is EXPANDED; otherwise it
        // stays null and listOfNotNull drops it, so the list holds eight or nine commands in this
        // order.
        if (state === RendererState.EXPANDED) {
          expanded = expandedChange
        }
        return listOfNotNull(
            logLevel,
            placementType,
            stateChange,
            viewableChange,
            supports,
            screenSize,
            ScriptCommand.ReadyEvent,
            exposureChange,
            expanded,
        )
      }
      7 -> {
        val bridge: IxbeVanBridge = source as IxbeVanBridge
        val messenger: EngineMessenger = bridge.engineMessenger
        // Both messages go to NativeInterface with empty payloads, cancel first, then close.
        messenger.send("NativeInterface", "_NativeDialogCancelled", "")
        messenger.send("NativeInterface", "SetIxbeVanClosed", "")
        return Unit
      }
      8 -> return (source as g0_2).a(DspCreative.IxbeVan::class.java)
      9 -> {
        val retriever: GoogleAdvertisingIdRetriever = source as GoogleAdvertisingIdRetriever
        val method: Result<Method> =
            kotlin.runCatching {
              val value: Class<*>? = retriever.getInfoMethod.value
              if (value != null) {
                return@runCatching value.getMethod("isLimitAdTrackingEnabled")
              }
              error("Required value was null.")
            }
        val error: Throwable? = method.exceptionOrNull()
        if (error != null) {
          val s =
              "Can't load Google advertising id implementation: " +
                  error.message
          if (AppLogger.enabled) {
            AppLogger.fileLogger.log(s)
          }
        }
        // Null when the lookup failed; the failure is logged only if AppLogger is enabled.
        return method.getOrNull()
      }
      10 -> {
        val provider: SharedPreferencesDataProvider = source as SharedPreferencesDataProvider
        val string: String? =
            provider.getPublicPreferences().getString("O7Compliance_SpecificSharedPrefsMap", null)
        // Falls back to a new empty LinkedHashMap when the key is absent or the JSON parses to
        // null.
        if (string != null) {
          val typeToken =
              k0_2.d(
                  MutableMap::class.java,
                  String::class.java,
                  SpecificSharedPreference::class.java,
              )
          val map: MutableMap<*, *>? =
              provider.sharedPrefsHelper.fromJson(typeToken, string) as MutableMap<*, *>?
          if (map != null) {
            return map
          }
        }
        return LinkedHashMap<Any, Any>()
      }
      11 -> {
        LorneTiaLogger.logBreadcrumb("Splash ad load fail")
        val flow: LorneTiaAds = source as LorneTiaAds
        val deferred: CompletableDeferred<Unit>? = flow.splashDeferred
        // Completing and then clearing the deferred makes later calls do nothing until a new
        // deferred is set.
        if (deferred != null) {
          deferred.complete(Unit)
          flow.splashDeferred = null
        }
        return Unit
      }
      else -> {
        val rendererView = (source as VastController).rendererView
        // Builds a new VastState around the controller's current renderer view on every call.
        return VastState(rendererView)
      }
    }
  }
}
