/*
 * Runs one of several unrelated tasks, picked by the integer a, on the object b. Each branch casts
 * b to the type it needs, so a and b must be set as a matching pair, or run throws
 * ClassCastException. Case 0 sends one chosen crash file on its own and passes the rest to the
 * client. Case 3 records an ad as shown, with a guard so that work happens at most once per
 * reporter. Case 9 loads emoji font data and reports success or failure to a callback under a
 * lock. Most other cases forward b to a single call or post.
 */
package com.bugsnag.android

import app.ads3.BaseAdAdapter
import ads.event.AdLifecycleEvent
import app.ads.AdType
import android.graphics.Typeface
import android.os.Trace
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.f_2
import androidx.core.graphics.n_2
import androidx.emoji2.text.e_2
import androidx.media3.ui.c_2
import androidx.work.CoroutineWorker
import anim.AnimationHolder
import apiholder.PublicApiHolder
import callbacks.PendingCallback
import com.bugsnag.android.ndk.NativeBridge
import com.ixtenix.engine.compliance.ComplianceBindingImpl
import com.ixtenix.inventory.navidad.core.events.types.AdShownEvents
import app.felis.di.ComponentLocator
import deferred.DeferredCall
import emojidata.MetadataRepo
import formats.AdFormat
import ads.fullpage.BaseFullpageAdapter
import futures.BaseFuture
import app.adevent.AdEventJson
import reports.ReportFiles
import results.AdResult
import app.rtb4.RtbRewardedAd
import billing.MultiTask
import app.util5.AppUtils
import webview.PreloadWebViewFactory

/**
 * Runs one of several tasks, chosen by [a], on the target object [b].
 */
class i1_2(
    @JvmField val a: Int,
    @JvmField val b: Any?
) : Runnable {

    override fun run() {
        // Any value of a outside 0 to 12 falls to the else branch, which casts b to
        // PublicApiHolder.Callback.
        when (a) {
            0 -> {
                val client = b as k1_2

                val startupCrashFiles =
                    client.d()

                // Keeps only the files the l1_2 predicate accepts, then takes the greatest one
                // under the comparator k1_2.o. If no file passes, the result is null.
                val latestLaunchCrash = startupCrashFiles
                    .asSequence()
                    .filter(l1_2(0, client))
                    .maxWithOrNull(k1_2.o)

                // Removing the chosen file first means client.a receives every file except the one
                // sent through client.n below.
                latestLaunchCrash?.let(startupCrashFiles::remove)

                client.a(startupCrashFiles)

                val logger = client.k
                if (latestLaunchCrash != null) {
                    logger.c("Attempting to send the most recent launch crash report")
                    client.n(ReportFiles.fromFile(latestLaunchCrash))
                    logger.c("Continuing with Bugsnag initialisation")
                } else {
                    logger.d("No startupcrash events to flush to Bugsnag.")
                }
                // client.o runs in both branches, after any send has finished.
                client.o()
            }
            1 -> {
                val binding = b as ComplianceBindingImpl
                val compliance = ComponentLocator.getCompliance()
                compliance.apply(binding.config, "all")
            }
            2 -> {
                val worker = b as CoroutineWorker
                // Cancel the coroutine job once the future has been cancelled.
                if (worker.f.value is BaseFuture.Cancelled) {
                    worker.e.cancel()
                }
            }
            3 -> {
                val adapter = b as BaseAdAdapter
                val reporter = adapter.adapterState
                val filter = adapter.testFilter
                // The filter update comes before the closed check, so it runs on every call,
                // including calls after the first.
                filter.update(
                    reporter.loadedSent,
                    true,
                    reporter.wasStopped,
                    reporter.requestStarted,
                    reporter.resumed
                )
                // closed works as a once-only guard. The first run sets it below, and later runs
                // return here after updating the filter.
                if (reporter.closed) {
                    return
                }
                reporter.closed = true
                if (reporter.currentAd != null) {
                    reporter.adRequest = adapter.adRequest
                    var adType: AdType? = null
                    val units = adapter.adUnits
                    if (units != null) {
                        adType = units.type
                    }
                    // Only interstitial and rewarded units register the reporter with the
                    // application lifecycle. Without adUnits, adType stays null and this step is
                    // skipped. Identity comparison is enough because these are enum constants.
                    if (adType === AdType.INTERSTITIAL || adType === AdType.REWARDED) {
                        ComponentLocator.getApplicationState().lifecycle.a(reporter)
                    }
                    val tracker = reporter.tracker

                    val adUnits = reporter.adRequest.adUnits

                    // The duration is endTime minus startTime; for example, start 1000 and end
                    // 1250 give 250. The last argument is true for interstitial, rewarded or
                    // auto-news units.
                    tracker.analyticsService.track(
                        AdLifecycleEvent(
                            "ad-shown",
                            "navidad",
                            adUnits.id,
                            adapter.adNetworkName,
                            reporter.adRequest.configId,
                            reporter.adRequest.attempt.toLong(),
                            null,
                            AdEventJson.getInstance().toJsonWithRequest(
                                reporter.adRequest.placement,
                                reporter.adRequest.requestId
                            ),
                            reporter.adRequest.endTime - reporter.adRequest.startTime,
                            adUnits.type.isAnyOf(AdType.INTERSTITIAL, AdType.REWARDED, AdType.AUTO_NEWS)
                        )
                    )
                    // currentAd must be a full-page adapter. Any other type throws here, after the
                    // lifecycle event has already been tracked.
                    val fullPage = reporter.currentAd as BaseFullpageAdapter
                    fullPage.controller.onShown()
                    var shownAdUnits = fullPage.adUnits
                    val adControllerApi = AdFormat.adControllerApi
                    adControllerApi.markShown(shownAdUnits)
                    val adListener = fullPage.adListener
                    if (adListener != null) {
                        shownAdUnits = fullPage.adUnits
                        val customParameters = adapter.customParameters
                        adListener.onAdShown(shownAdUnits, adapter.adNetworkName, customParameters)
                        val type = fullPage.adUnits.type
                        // The provider and the bidder are saved per ad type only when a listener
                        // exists. When the revenuePartner key is missing, the text "null" is
                        // stored.
                        AppUtils.saveForAdType("lastShownAdProviderFor", adapter.adProviderId, type)

                        val revenuePartner = adapter.customParameters["revenuePartner"] ?: "null"
                        AppUtils.saveForAdType("lastShownAdBidderFor", revenuePartner, fullPage.adUnits.type)
                    }
                    // This dispatch does not depend on the listener; it depends only on whether
                    // the request's ad type is in the supported set.
                    if (AdShownEvents.supportedAdTypes.contains(reporter.adRequest.adUnits.type)) {
                        val dispatchedAdUnits = reporter.adRequest.adUnits
                        AdShownEvents.dispatch(tracker, adapter)
                    }
                }
            }
            4 ->
                (b as c_2).s()
            5 ->
                (b as AnimationHolder).animator.start()
            6 ->
                PendingCallback.dispatch(b as PendingCallback)
            7 -> {
                val factory = b as PreloadWebViewFactory
                // The work is posted as a MultiTask with code 10, under the factory's name, and
                // does not run inline.
                ComponentLocator.getAppStateMetadataTracker()
                    .post("PreloadWebViewFactory", MultiTask(10, factory))
            }
            8 -> {
                val ad = b as RtbRewardedAd
                val listener = ad.listener
                val result = listener.result
                // A non-null listener result is reported as an AdResult with code 7, carrying the
                // result's message and extras. Otherwise no result is reported.
                when {
                    result != null -> ad.reportResult(
                        AdResult(
                            7,
                            result.message,
                            result.extraValue,
                            result.extraKey
                        )
                    )
                    else           -> ad.notifyNoResult()
                }
            }
            9 -> {
                val loader: e_2.b_2 = b as e_2.b_2
                // The callback is checked under loader.d. If it is already null, the method
                // returns before any font fetch starts.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        // No callback is waiting for the fonts any more.
                        return
                    }
                }

                try {
                    val result = loader.d()
                    val resultCode = result.status
                    // This empty synchronized block acts only as a barrier. Status 2 still counts
                    // as non-zero, so it still reaches the throw below.
                    if (resultCode == 2) {
                        synchronized(loader.d) {
                            // Only waits until the lock is free.
                        }
                    }
                    // Only status 0 goes on. Any other status ends in the catch block, which
                    // passes the error to the callback's a method.
                    if (resultCode != 0) {
                        throw RuntimeException(
                            "fetchFonts result is not OK. ($resultCode)"
                        )
                    }

                    // At this point we have a valid result.  Let's load the typeface
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    // Each Trace.beginSection has a matching endSection in a finally block. This
                    // closes the sections in reverse order even when loading throws.
                    val repo = try {
                        val typeface: Typeface? = f_2.a.b(loader.a, arrayOf(result), 0)
                        val buffer = n_2.e(
                            loader.a, result.uri
                        )
                        // A missing typeface or buffer aborts with an exception, which the catch
                        // below reports to the callback.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            MetadataRepo(typeface, androidx.activity.i0_2.z(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock. If it was cleared while the font
                    // loaded, the repo is dropped.
                    synchronized(loader.d) {
                        val cb = loader.h
                        cb?.b(repo)
                    }
                    // loader.b runs after both success and failure, outside the lock.
                    loader.b()
                } catch (t: Throwable) {
                    synchronized(loader.d) {
                        val cb = loader.h
                        cb?.a(t)
                    }
                    loader.b()
                }
            }
            10 ->
                (b as NativeBridge).refreshSymbolTable()
            11 -> {
                val toolbar = b as Toolbar
                // L may be null, and so may its b field; in either case nothing is collapsed.
                val menuItem = toolbar.L?.b
                menuItem?.collapseActionView()
            }
            12 -> {
                val call = b as DeferredCall
                // Hands the stored argument to the stored receiver.
                call.receiver.accept(call.argument)
            }
            else ->
                (b as PublicApiHolder.Callback).outer.handler.release()
        }
    }
}
