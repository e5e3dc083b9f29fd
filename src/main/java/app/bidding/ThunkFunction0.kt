/*
 * Packs many unrelated zero-argument callbacks into one Function0. The index given at construction
 * picks the branch, and target is cast to the type that branch expects, so a mismatched pair
 * throws ClassCastException only when invoke runs. Some branches build and return an object: a
 * matched bidder, a size calculator, a URI matcher, a metadata map, a context or a signature
 * string. The others perform side effects and return Unit. Every index above 10 falls into the
 * last branch.
 */
package app.bidding

import android.content.UriMatcher
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch

import com.ixtenix.felis.core.info.CommonDataContentProvider
import com.ixtenix.felis.userstate.UserStateImpl
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.mytalkingtomfriends2.aligames.R

import ad.mraid.AdSizeCalculator
import ad.mraid.FullscreenController
import ad.mraid.MraidBridge
import analytics.AnalyticsSetup
import app.billing.DispatchLambda
import app.context4.DefaultSigner
import app.interstitial.FelisInventoryBinding
import app.interstitial.InventoryCallback
import app.news.PromoNewsBindingImpl
import app.permissions.PermissionStatusCallback
import app.util.AppUtils
import injection.StorageCacheMetadataStore
import loadingscreen.FelisLoadingScreenBinding

class ThunkFunction0(
    val index: Int,
    val target: Any
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The chosen branch runs again on each call and nothing is cached, so index 9 re-reads its
        // file every time.
        return when (index) {
            0 -> {
                val adapter = target as ExternalBiddingInterstitialAdapter
                // Returns null when the adapter has no request.
                adapter.adRequest?.let { request ->
                    AppUtils.findMatchingBidder(request, adapter)
                }
            }
            1 -> {
                val userState = target as UserStateImpl
                // The dialog's follow-up action is another thunk with index 2 bound to the same
                // user state.
                UserStateImpl.showClearDataDialog(
                    userState.activity,
                    156,
                    R.string.fls_user_state_clean_data_final_title,
                    R.string.fls_user_state_clean_data_final_content,
                    ThunkFunction1(2, userState)
                )
                Unit
            }
            2 -> {
                val controller = target as FullscreenController
                // Closing is allowed first, so code reacting to onReady or to the sent event
                // already sees it as allowed.
                controller.closeAllowed = true
                controller.onReady.invoke(null)
                controller.events.value.send(5, null)
                Unit
            }
            3 -> {
                val bridge = target as MraidBridge
                // A new calculator is built each call from the current placement value.
                AdSizeCalculator(bridge.context, bridge.placement.value)
            }
            4 -> {
                val activity = target as FullscreenRendererActivity
                activity.getViewModel().getState()
                Unit
            }
            5 -> {
                val binding = target as FelisInventoryBinding
                binding.engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnRewardedAdLoaded",
                    ""
                )
                Unit
            }
            6 -> {
                val binding = target as FelisLoadingScreenBinding
                // The coroutine is only launched in the binding's scope, and invoke returns
                // without waiting for it.
                binding.scope.launch(block = loadingscreen.PostLoadingDialogCoroutine(binding, null))
                Unit
            }
            7 -> {
                val provider = target as CommonDataContentProvider
                val authority = CommonDataContentProvider.getAuthority(
                    provider.context!!.packageName
                )
                UriMatcher(UriMatcher.NO_MATCH).apply {
                    // "data" maps to code 1 and "data/#" to code 2, where # matches one numeric
                    // segment, so data/42 gives 2; any other path gives NO_MATCH.
                    addURI(authority, "data", 1)
                    addURI(authority, "data/#", 2)
                }
            }
            8 -> {
                (target as PromoNewsBindingImpl).ads.getNewsUpdates().subscribe(
                    DispatchLambda(3, target),
                    InventoryCallback(2, target),
                    PermissionStatusCallback(4, target)
                )
                Unit
            }
            9 -> {
                val manager = target as StorageCacheMetadataStore
                // The returned map is concurrent, and it stays empty when no metadata file exists.
                val metadata = ConcurrentHashMap<String, HashMap<String, String>>()
                val directory = manager.directory
                // Layout read: a short header that is skipped, an int entry count, then for each
                // entry a UTF key, an int pair count and that many UTF key and value pairs; count
                // 1, key "a" with 2 pairs yields one outer entry holding two strings.
                if (File(directory.get(), "StorageCacheMetadata").exists()) {
                    // Entries are parsed into a plain map and copied only after the whole file is
                    // read; an IOException midway escapes invoke before anything is copied.
                    val map = HashMap<String, HashMap<String, String>>()
                    DataInputStream(
                        BufferedInputStream(
                            FileInputStream(
                                File(directory.get(), "StorageCacheMetadata")
                            )
                        )
                    ).use { stream ->
                        stream.readShort()
                        val size = stream.readInt()
                        for (i in 0 until size) {
                            val inner = HashMap<String, String>()
                            val key = stream.readUTF()
                            val innerSize = stream.readInt()
                            for (j in 0 until innerSize) {
                                inner[stream.readUTF()] = stream.readUTF()
                            }
                            // A repeated key replaces the earlier entry.
                            map[key] = inner
                        }
                    }
                    metadata.putAll(map)
                }
                metadata
            }
            10 -> {
                (target as AnalyticsSetup).context
            }
            else -> {
                val signer = target as DefaultSigner
                // An empty resource string yields null.
                signer.context.getString(R.string.felis_signature_magic).takeIf { it.isNotEmpty() }
            }
        }
    }
}
