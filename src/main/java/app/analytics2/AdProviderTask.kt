/*
 * Runs one of sixteen small jobs chosen by id, and each job casts target to the type it expects
 * and returns a result or Unit. Ids 0 through 14 each have their own branch, and any other id
 * falls to the inventory version lookup. A target of the wrong type for its id throws
 * ClassCastException, because each branch casts without checking. The task is a function value, so
 * a caller can hold it and invoke it later, and each invocation runs the chosen branch again.
 */
package app.analytics2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import actions.ListenerAction
import adstate.AdAdapterState
import androidx.fragment.app.FragmentActivity
import app.advertisingid.GoogleAdvertisingIdRetriever
import app.advertisingid.HuaweiAdvertisingIdRetriever
import app.ads3.BaseAdAdapter
import app.billing.session.DeviceTimeManager
import app.compliance3.AppLogger
import app.gameservices.GameServices
import app.gameservices.GameServicesImpl
import app.info.EnvironmentInfoImpl
import app.settings.AdsConfig
import app.settings.AdvertisingIdImplementation
import app.util4.DeviceChecks
import app.util4.forEachSynchronized
import app.util4.getPackageInfoCompat
import app.gameservices.GameServices
import app.gameservices.loadGameServices
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.engine.gamewall.GameWallBindingImpl
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.mytalkingtomfriends2.aligames.R
import component.Loadable
import dispatch.EventDispatcher
import gamesdk.GameServicesClient
import inventory.InventoryVersionProvider
import kotlinx.coroutines.launch
import net.UrlQuery
import prefs.PreferencesFactory
import java.util.ServiceLoader

/**
 * Deferred task whose work is selected by [id] and runs against [target].
 */
class AdProviderTask(@JvmField val id: Int, @JvmField val target: Any?) : () -> Any? {

    override fun invoke(): Any? = when (id) {
        0 -> {
            val initializer = target as AdsInitializer
            val context = initializer.context
            // Maps the implementation name from resources to the enum, and any value not listed
            // becomes DISABLE.
            val implementation = when (context.resources.getString(R.string.felis_advertising_id_implementation)) {
                "huawei" -> AdvertisingIdImplementation.HUAWEI
                "google" -> AdvertisingIdImplementation.GOOGLE
                "amazon" -> AdvertisingIdImplementation.AMAZON
                else -> AdvertisingIdImplementation.DISABLE
            }
            val info = initializer.environmentInfo
            // The first two fields are empty strings, and the debug flag is true for every build
            // type other than RELEASE.
            val config = AdsConfig(
                "",
                "",
                info.getUid(),
                info.getAppLanguage(),
                implementation,
                info.getBuildType() != AppBuildType.RELEASE,
                DeviceChecks.isSupported(context),
                listener = initializer.tracker
            )
            initializer.sdk.initialize(context, config)
            // initialize returns before this launch is made, so onSdkInitialized never starts
            // before the SDK call has finished.
            initializer.scope.launch { initializer.onSdkInitialized() }
            Unit
        }
        1 -> {
            // A null at any step of the chain, or an empty impression list, gives an empty map
            // instead of null.
            val extensionMap = (target as AdAdapterConfig).rtbPayload
                ?.openRtbRequest
                ?.impressions
                ?.firstOrNull()
                ?.extensionMap
            extensionMap ?: emptyMap<Any, Any>()
        }
        2 -> {
            // Query parameters of the url as a name to value map.
            (target as UrlQuery).url.substringAfter("?", "").split("&").filter { it.isNotEmpty() }.associate {
                val parts = it.split("=")
                // A piece with several = keeps only its first and last parts, so k=a=b maps k to
                // b.
                parts.first() to if (parts.size > 1) parts.last() else ""
            }
        }
        3 -> {
            (target as GameWallBindingImpl).viewModel
            Unit
        }
        4 -> {
            val manager = target as DeviceTimeManager
            // Below API 24 the count is reported as 0. The getInt overload without a default
            // throws Settings.SettingNotFoundException when boot_count is absent.
            if (Build.VERSION.SDK_INT >= 24) {
                Settings.Global.getInt(manager.context.contentResolver, "boot_count")
            } else {
                0
            }
        }
        5 -> {
            val adapter = target as BaseAdAdapter
            // Copies the adapter's network name and ad units into a separate state object.
            AdAdapterState(adNetworkName = adapter.adNetworkName, adUnits = adapter.adUnits)
        }
        6 -> {
            (target as FullscreenRendererActivity).getRenderer().close()
            Unit
        }
        7 -> {
            target as GoogleAdvertisingIdRetriever
            // The result is the Class object when it can be loaded, or null after the failure is
            // logged. The message is written only while AppLogger.enabled is set.
            val result = runCatching {
                Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                val message = "Can't load Google advertising id implementation: " + error.message
                if (AppLogger.enabled) {
                    AppLogger.fileLogger.log(message)
                }
            }
            result.getOrNull()
        }
        8 -> {
            val retriever = target as HuaweiAdvertisingIdRetriever
            val result = runCatching {
                // checkNotNull turns a null infoClass into IllegalStateException. That case and a
                // missing method both end in the logged null result.
                checkNotNull(retriever.infoClass).getMethod("isLimitAdTrackingEnabled")
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                val message = "Can't load Huawei advertising id implementation: " + error.message
                if (AppLogger.enabled) {
                    AppLogger.fileLogger.log(message)
                }
            }
            result.getOrNull()
        }
        9 -> {
            // Stays empty when the package is not found or has no version name.
            var version = ""
            val info = target as EnvironmentInfoImpl
            try {
                val packageManager = info.context.packageManager
                val versionName = packageManager.getPackageInfoCompat(info.getAppId()).versionName
                if (versionName != null) {
                    version = versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            version
        }
        10 -> {
            val provider = target as SharedPreferencesDataProvider
            PreferencesFactory.create(provider.context)
        }
        11 -> {
            runCatching {
                // runCatching catches anything thrown while creating the client or the wrapper and
                // gives null.
                GameServicesImpl(GameServicesClient.getInstance())
            }.getOrNull() as GameServices?
        }
        12 -> {
            @Suppress("UNCHECKED_CAST")
            val action = target as (() -> Any?)?
            if (action != null) {
                action.invoke()
                Unit
            } else {
                null
            }
        }
        13 -> {
            val dispatcher = target as EventDispatcher
            forEachSynchronized(dispatcher.listeners, ListenerAction(2))
            Unit
        }
        14 -> loadGameServices(target as FragmentActivity)
        else -> {
            val provider = target as InventoryVersionProvider
            val context = provider.context
            val resources = context.resources
            // getIdentifier returns 0 when the package has no string of that name, and that gives
            // null instead of a resource lookup error.
            val identifier = resources.getIdentifier(
                "o7inventory_implementation_version",
                "string",
                context.packageName
            )
            if (identifier != 0) resources.getString(identifier) else null
        }
    }
}
