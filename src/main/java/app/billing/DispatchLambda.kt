/*
 * Turns one single-argument callback into one of five behaviours chosen by kind, with captured as
 * the object acted on and the argument cast to the type that kind expects. Kinds 0 and 2 react to
 * an age gate state by launching config work or pushing fresh config to the engine, kind 1 cancels
 * a channel with the given error, and kind 3 tells the news plugin it is not ready. Any other kind
 * treats the argument as a VAST response: it builds candidate creatives from every linear media
 * file, picks one and a companion for the picker's orientation, and writes the companion HTML into
 * the controller state. It then starts caching the video and installs a tracker.
 */
package app.billing

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.ads.banner.TransformFunction
import app.channels.ChannelUtils
import app.compat.RawConfigDataCoroutine
import app.compat.TimeoutBlockCoroutine
import app.config.ObjectFunctions
import app.coroutine.SelectFunction
import app.engine.EngineMessengerImpl
import app.model.AgeGateState
import app.news.PromoNewsBindingImpl
import app.quartile.QuartileEvent
import app.util.AppUtils
import app.util3.TextFunction
import ads.video2.ActionFunction0
import ads.video2.ActionFunction1
import ads.video2.PreCacheMediaSourceCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import store.link.Orientation
import vast.VastController
import vast.model.VastAdData
import vast.model.VastLinear
import vast.model.VastMedia
import vast.model.VastResponse
import vast.picker.CompanionComparator
import vast.picker.CreativeComparator
import vast.picker.VastCreative
import vast.picker.VastCreativePicker
import vast.state.VastState

/**
 * Single-argument callback whose behaviour is chosen by [kind]; [captured] is the object it acts on.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any,
) : Function1<Any, Any> {

    /**
     * Neither p1 nor captured is checked against kind before the cast, so a mismatched pair throws
     * ClassCastException. Both the listed kinds and invokeDefault end by returning Unit.
     */
    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                val state = p1 as AgeGateState
                val paidUser = captured as PaidUserImpl
                // Only Unverified and Verified start work; any other state falls through with
                // nothing done. The launched coroutines run in the paid user's scope and are not
                // awaited here.
                when (state) {
                    AgeGateState.Unverified -> {
                        paidUser.scope.launch(block = ConfigDownloadHandler(paidUser, null))
                    }
                    AgeGateState.Verified -> {
                        paidUser.scope.launch(block = PaidConfigUpdateCoroutine(paidUser, null))
                    }
                    else -> {}
                }
            }

            1 -> {
                val error = p1 as Throwable
                ChannelUtils.cancelChannel(captured as ReceiveChannel<*>, error)
            }

            2 -> {
                val state = p1 as AgeGateState
                val messenger = captured as EngineMessengerImpl
                // Only a Verified state sends anything; every other state is ignored.
                if (state is AgeGateState.Verified) {
                    // runBlocking holds the calling thread until the timeout-wrapped config read
                    // finishes. A null result is sent as "{}", so the engine always receives a
                    // JSON string.
                    val json = runBlocking(
                        block = TimeoutBlockCoroutine(RawConfigDataCoroutine(2, null), null)
                    ) as String?
                    messenger.send("NativeInterface", "_OnFreshGridDataDownload", json ?: "{}")
                }
            }

            3 -> {
                // The cast only checks that the argument is a String. SetNewsReady is sent with
                // "false" whatever the string holds.
                p1 as String
                val plugin = captured as PromoNewsBindingImpl
                plugin.messenger.send("PromoNewsPlugin", "SetNewsReady", "false")
            }

            else -> {
                // Any kind other than 0 to 3 goes to the VAST creative selection.
                return invokeDefault(p1)
            }
        }
        return Unit
    }

    /**
     * Picks the best creative and companion of a VAST response for the current orientation
     * and starts caching its media.
     */
    private fun invokeDefault(p1: Any): Any {
        val response = p1 as VastResponse
        val controller = captured as VastController
        val creativePicker = controller.vastCreativePicker
        val ads = response.ads

        // Ads whose adData is null are skipped here and contribute no creatives.
        val adDataList = ArrayList<VastAdData>()
        for (vastAd in ads) {
            val adData = vastAd.adData
            if (adData != null) {
                adDataList.add(adData)
            }
        }

        val creatives = ArrayList<VastCreative>()
        for (adData in adDataList) {
            // A new list is built for each adData: the response-level topMedia come first, then
            // that ad's extraMedia. As a result, no two ads share a companion list.
            val companions = ArrayList(response.topMedia)
            companions.addAll(adData.extraMedia)

            val adCreatives = adData.creatives
            val linears = ArrayList<VastLinear>()
            for (creative in adCreatives) {
                val linear = creative.linear
                if (linear != null) {
                    linears.add(linear)
                }
            }

            val linearCreatives = ArrayList<VastCreative>()
            for (linear in linears) {
                val mediaFiles = linear.mediaFiles
                val createdList = ArrayList<VastCreative>()
                for (mediaFile in mediaFiles) {
                    // Each media file gets its own copy of the ad's media list.
                    val mediaList = ArrayList(adData.mediaList)
                    var version: Double? = null
                    try {
                        // The version is parsed again for every media file. "4.1" gives 4.1, while
                        // a non-numeric version leaves null, and the continue inside the
                        // constructor arguments then skips the media file. An unparsable version
                        // therefore produces no creatives at all.
                        version = java.lang.Double.parseDouble(response.version)
                    } catch (e: Exception) {
                        // an unparsable version stays null
                    }
                    // A NumberFormatException thrown while building one creative drops only that
                    // media file; the loop goes on with the next one.
                    try {
                        val vastCreative = VastCreative(
                            companions,
                            mediaList,
                            linear.tracking,
                            mediaFile,
                            linear.videoClicks,
                            linear.clickTrackingUrls,
                            linear.trackingEventUrls,
                            adData.extensions,
                            version ?: continue
                        )
                        createdList.add(vastCreative)
                    } catch (e: NumberFormatException) {
                        // ignore
                    }
                }
                linearCreatives.addAll(createdList)
            }
            creatives.addAll(linearCreatives)
        }

        var selected: VastCreative? = null
        if (creatives.isNotEmpty()) {
            val size = creatives.size
            val landscape = Orientation.LANDSCAPE
            val portrait = Orientation.PORTRAIT
            val landscapeSize = creativePicker.landscapeSize
            val portraitSize = creativePicker.portraitSize
            val orientation = creativePicker.orientation
            // With exactly one candidate there is no sorting or grouping: it is taken only if
            // isValidCreative accepts it, otherwise nothing is selected.
            if (size < 2) {
                selected = creatives.firstOrNull()?.takeIf { VastCreativePicker.isValidCreative(it) }
            } else {
                // Invalid creatives are dropped, the rest are sorted by CreativeComparator and
                // then grouped by shape. Width greater than height counts as landscape, anything
                // else as portrait: 1280x720 is landscape, while 720x720 and 720x1280 are
                // portrait.
                val validCreatives = ArrayList<VastCreative>()
                for (c in creatives) {
                    if (VastCreativePicker.isValidCreative(c)) {
                        validCreatives.add(c)
                    }
                }
                val sorted = validCreatives.sortedWith(CreativeComparator())
                val groups = LinkedHashMap<Orientation, MutableList<VastCreative>>()
                for (creative in sorted) {
                    val orientation2 = if (creative.width > creative.height) landscape else portrait
                    var list = groups[orientation2]
                    if (list == null) {
                        list = ArrayList<VastCreative>()
                        groups[orientation2] = list
                    }
                    list.add(creative)
                }
                // pickBest looks only at the group for the picker's orientation and size, and that
                // group may be missing (null). If it yields nothing, the fallback takes the first
                // element of the flattened groups. The LinkedHashMap puts the first sorted
                // creative's group first, so this is the first sorted valid creative, or null when
                // none was valid.
                val pick = if (orientation == landscape) {
                    VastCreativePicker.pickBest(groups[landscape], TextFunction(8), landscapeSize)
                } else {
                    VastCreativePicker.pickBest(groups[portrait], TransformFunction(5), portraitSize)
                }
                selected = if (pick != null) {
                    pick
                } else {
                    val first = groups.values.flatten().firstOrNull()
                    first
                }
            }

            val creative = selected
            if (creative != null) {
                // Companions are gathered from the creatives of every ad in the response, not only
                // from the ad that supplied the selected creative.
                val companions = ArrayList<VastMedia>()
                for (vastAd in ads) {
                    val adData = vastAd.adData ?: continue
                    val companionAds = ArrayList<VastMedia>()
                    val adCreatives = adData.creatives
                    for (adCreative in adCreatives) {
                        companionAds.addAll(adCreative.companionAds)
                    }
                    companions.addAll(companionAds)
                }
                val mutableCompanions = companions
                if (mutableCompanions.isNotEmpty()) {
                    val count = mutableCompanions.size
                    // Companion choice repeats the creative rules: a lone companion must pass
                    // isValidCompanion; otherwise companions are filtered, sorted, grouped by
                    // shape, and picked by orientation with the same first-element fallback.
                    val picked = if (count < 2) {
                        mutableCompanions.firstOrNull()?.takeIf { VastCreativePicker.isValidCompanion(it) }
                    } else {
                        val validCompanions = ArrayList<VastMedia>()
                        for (c in mutableCompanions) {
                            if (VastCreativePicker.isValidCompanion(c)) {
                                validCompanions.add(c)
                            }
                        }
                        val sorted = validCompanions.sortedWith(CompanionComparator())
                        val groups = LinkedHashMap<Orientation, MutableList<VastMedia>>()
                        for (c in sorted) {
                            val orientation2 = if (c.width > c.height) landscape else portrait
                            var list = groups[orientation2]
                            if (list == null) {
                                list = ArrayList<VastMedia>()
                                groups[orientation2] = list
                            }
                            list.add(c)
                        }
                        val pick = if (orientation == landscape) {
                            VastCreativePicker.pickBest(groups[landscape], ObjectFunctions(4), landscapeSize)
                        } else {
                            VastCreativePicker.pickBest(groups[portrait], SelectFunction(2), portraitSize)
                        }
                        if (pick != null) {
                            pick
                        } else {
                            groups.values.flatten().firstOrNull()
                        }
                    }
                    val companion = picked
                    if (companion != null) {
                        // The companion is assigned only when one was found; otherwise the
                        // creative's companion field is left as it was.
                        creative.companion = companion
                    }
                }
            }
        }

        // With no creative, an error bundle with result code 1 goes to the renderer's receiver and
        // the method stops. No HTML is built, no caching starts and no tracker is set.
        if (selected == null) {
            val bundle = Bundle()
            AppUtils.putErrorExtras(null, bundle, "Appropriate media config not found")
            controller.rendererResultReceiver.send(1, bundle)
            return Unit
        }

        val companion = selected.companion
        val clickThrough = companion?.clickThrough
        if (companion != null) {
            val state = controller.state
            val staticResource = companion.staticUrl
            if (staticResource != null) {
                // The static URL is HTML-escaped for the src attribute, and the click-through is
                // JSON-quoted so it forms a valid JavaScript string literal.
                val encodedSrc = TextUtils.htmlEncode(staticResource)
                if (clickThrough != null && clickThrough.length > 0) {
                    val script = "window.open(${JSONObject.quote(clickThrough)}, \"_blank\");"
                    val html = VastState.buildHtml("<img src=\"$encodedSrc\"/>", script)
                    state.html = html
                } else {
                    val html = VastState.buildHtml("<img src=\"$encodedSrc\"/>", "")
                    state.html = html
                }
            }
            // This check runs after the static branch, so when a companion has both resources the
            // HTML resource overwrites the static image HTML.
            val htmlResource = companion.htmlResource
            if (htmlResource != null) {
                val hasClickThrough = clickThrough != null && clickThrough.length > 0
                val contains = htmlResource.contains("<html")
                val contains1 = htmlResource.contains("href")
                val containsOpen = htmlResource.contains("window.open")
                // The window.open script is added only when there is a non-empty click-through and
                // the resource contains none of "<html", "href" or "window.open". Otherwise the
                // resource is used unchanged, which avoids wrapping a full document or doubling an
                // existing link.
                if (hasClickThrough && !contains && !contains1 && !containsOpen) {
                    val script = "window.open(${JSONObject.quote(clickThrough)}, \"_blank\");"
                    val html = VastState.buildHtml(htmlResource, script)
                    state.html = html
                } else {
                    state.html = htmlResource
                }
            }
        }

        val mediaFile = selected.mediaFile
        if (mediaFile != null) {
            val url = mediaFile.url
            if (url != null) {
                // The caching-started event is reported before the work is launched. Caching then
                // runs on Dispatchers.IO in the cache helper's scope, is not awaited, and reports
                // back through the two renderer actions.
                controller.onVideoEvent(QuartileEvent.VIDEO_CACHING_STARTED)
                val renderer = controller.rendererView
                val uri = Uri.parse(url)
                val action0 = ActionFunction0(renderer, 0)
                val action1 = ActionFunction1(0, renderer)
                val cacheHelper = renderer.videoCacheHelper
                val closure2 = PreCacheMediaSourceCoroutine(
                    uri,
                    cacheHelper,
                    action0,
                    action1,
                    null
                )
                cacheHelper.coroutineScope.launch(Dispatchers.IO, block = closure2)
            }
        }

        // The tracker and the chosen creative are stored on the controller even when the media
        // file or its URL is missing and no caching was started.
        val logReporter = LogReporter(selected)
        controller.tracker = logReporter
        controller.vastCreative = selected
        return Unit
    }
}
