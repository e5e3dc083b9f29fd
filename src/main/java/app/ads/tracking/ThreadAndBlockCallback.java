/*
 * Acts as a two-argument callback whose behaviour is fixed by the constructor used. In mode 0 it
 * takes a thread, lowercases its name and tests it against an ordered list of name rules; for two
 * generic name families it also asks StackTraceMatcher about the thread's current stack frames,
 * then adds one to that label's count in the map it was given. In mode 1 it takes a mediation
 * block and a fill flag, may copy the block's clearing value onto the selector, and sends one
 * analytics event describing how the block finished.
 */
package app.ads.tracking;

import fq.s_2;

import hp.q_2;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ad.selection.MaxPriceBlockSelector;

import ads.event.NavidadEvent;
import ads.loading.MediationBlock;
import ads.loading.MediationBlockResult;
import ads.presenter.AppServiceBundle;

import app.adevent.AdEventJson;
import app.ads.request.AdEventState;
import app.ads.request.AdRequest;
import app.inventory.network.AnalyticsService;

import wp.p_2;

import xp.m_2;

// kind 0 counts a thread under the SDK it is attributed to; kind 1 reports a finished ad selection block
public final class ThreadAndBlockCallback implements p_2 {
    /**
     * 0 selects the thread-counting path; invoke() treats every other value as the block-report
     * path.
     */
    public final int kind;
    /**
     * ThreadStatisticsCollectorImpl in mode 0, MaxPriceBlockSelector in mode 1; invoke() casts it
     * back according to kind.
     */
    public final Object owner;
    /**
     * The label-to-count map in mode 0, the AdEventState in mode 1.
     */
    public final Object context;

    public ThreadAndBlockCallback(ThreadStatisticsCollectorImpl impl, LinkedHashMap map) {
        this.kind = 0;
        this.owner = impl;
        this.context = map;
    }

    public ThreadAndBlockCallback(MaxPriceBlockSelector selector, AdRequest request, AdEventState state) {
        this.kind = 1;
        this.owner = selector;
        this.context = state;
    }

    @Override
    public final Object invoke(Object thread, Object stackTrace) {
        // Mode 0 expects a Thread and a StackTraceElement[]; arguments of any other type fail with
        // ClassCastException.
        if (this.kind == 0) {
            Thread threadObj = (Thread) thread;
            StackTraceElement[] stackTraceElements = (StackTraceElement[]) stackTrace;
            StackTraceMatcher matcher = ((ThreadStatisticsCollectorImpl) this.owner).threadIdentifier;
            m_2.c(threadObj);
            matcher.getClass();
            String name = threadObj.getName();
            m_2.e(name, "getName(...)");
            // Locale.ROOT keeps lowercasing independent of the device locale, so the rules match
            // the same everywhere; a Turkish default locale, for example, would turn "I" into a
            // dotless i and break matches.
            Locale lowercase = Locale.ROOT;
            String threadName = name.toLowerCase(lowercase);
            m_2.e(threadName, "toLowerCase(...)");
            String identity;
            // Rules are tried top to bottom and the first match wins, so a name that fits several
            // rules gets the earliest label, and reordering branches changes the counts.
            if (fq.p_2.c0(threadName, "lottie-", false, 2, (Object) null)) {
                identity = "lottie";
            } else if (fq.p_2.c0(threadName, "queue-", false, 2, (Object) null)) {
                identity = "appsflyer";
            } else if (s_2.e0(threadName, "firebase", false, 2, (Object) null)) {
                identity = "firebase";
            } else if (fq.p_2.c0(threadName, "cb", false, 2, (Object) null)) {
                identity = "chartboost";
            } else if (fq.p_2.c0(threadName, "backgroundhandlerthread", false, 2, (Object) null)) {
                identity = "bidmachine";
            } else if (s_2.e0(threadName, "fyber", false, 2, (Object) null) || s_2.e0(threadName, "iaconcurrencyutil", false, 2, (Object) null) || s_2.e0(threadName, "eventcollectorhandlerthread", false, 2, (Object) null)) {
                identity = "fyber";
            } else if (s_2.e0(threadName, "iron", false, 2, (Object) null) || s_2.e0(threadName, "networkservice", false, 2, (Object) null) || s_2.e0(threadName, "eventthread", false, 2, (Object) null) || s_2.e0(threadName, "isadplayer", false, 2, (Object) null) || threadName.equals("publisher-callbacks") || threadName.equals("tt") || threadName.equals("javabridge") || s_2.e0(threadName, "mediationbackground", false, 2, (Object) null) || s_2.e0(threadName, "adapterbackground", false, 2, (Object) null)) {
                identity = "ironsource";
            } else if (s_2.e0(threadName, "adworker", false, 2, (Object) null)) {
                identity = "google";
            } else if (s_2.e0(threadName, "applovin", false, 2, (Object) null)) {
                identity = "applovin";
            } else if (s_2.e0(threadName, "bugsnag", false, 2, (Object) null)) {
                identity = "bugsnag";
            } else if (s_2.e0(threadName, "mbridge", false, 2, (Object) null) || s_2.e0(threadName, "mb-", false, 2, (Object) null) || s_2.e0(threadName, "mb_", false, 2, (Object) null) || fq.p_2.c0(threadName, "rv-", false, 2, (Object) null) || fq.p_2.c0(threadName, "loader:", false, 2, (Object) null) || threadName.equals("networkdispatcher") || threadName.equals("nwtthreadpool") || threadName.equals("socketthreadpool") || threadName.equals("report_timer") || threadName.equals("commonthreadpool")) {
                identity = "mobvista";
            } else if (s_2.e0(threadName, "fyber", false, 2, (Object) null)) {
                identity = "fyber";
            } else if (s_2.e0(threadName, "billing", false, 2, (Object) null)) {
                identity = "billing";
            } else if (s_2.e0(threadName, "exo", false, 2, (Object) null)) {
                identity = "exoplayer";
            } else if (s_2.e0(threadName, "okhttp", false, 2, (Object) null)) {
                identity = "okhttp";
            } else if (fq.p_2.c0(threadName, "tim-", false, 2, (Object) null) || fq.p_2.c0(threadName, "imagereader-", false, 2, (Object) null) || threadName.equals("lthread") || threadName.equals("configbootstraphandler") || threadName.equals("pinghandlerthread") || threadName.equals("threadpoolforeg") || threadName.equals("yc")) {
                identity = "inmobi";
            } else if (fq.p_2.c0(threadName, "binder", false, 2, (Object) null)) {
                identity = "binder";
            } else if (fq.p_2.c0(threadName, "pool-", false, 2, (Object) null)) {
                StackTraceElement[] threadStackTrace = threadObj.getStackTrace();
                m_2.e(threadStackTrace, "getStackTrace(...)");
                if (matcher.containsFrame("appsflyer", threadStackTrace)) {
                    identity = "pool-appsflyer";
                } else if (matcher.containsFrame("amazon", threadStackTrace)) {
                    identity = "pool-amazon";
                } else if (matcher.containsFrame("chartboost", threadStackTrace)) {
                    identity = "pool-chartboost";
                } else if (matcher.containsFrame("kidoz", threadStackTrace)) {
                    identity = "pool-kidoz";
                } else if (matcher.containsFrame("smaato", threadStackTrace)) {
                    identity = "pool-smaato";
                } else if (matcher.containsFrame("unity3d", threadStackTrace)) {
                    identity = "pool-applifier";
                } else {
                    identity = "pool";
                }
            } else if (fq.p_2.c0(threadName, "thread-", false, 2, (Object) null)) {
                StackTraceElement[] threadStackTrace = threadObj.getStackTrace();
                m_2.e(threadStackTrace, "getStackTrace(...)");
                if (matcher.containsFrame("okhttp", threadStackTrace)) {
                    identity = "thread-okhttp";
                } else if (matcher.containsFrame("exoplayer", threadStackTrace)) {
                    identity = "thread-exoplayer";
                } else if (matcher.containsFrame("kidoz", threadStackTrace)) {
                    identity = "thread-kidoz";
                } else if (matcher.containsFrame("applovin", threadStackTrace)) {
                    identity = "thread-applovin";
                } else {
                    identity = "thread";
                }
            } else if (fq.p_2.c0(threadName, "asynctask", false, 2, (Object) null)) {
                identity = "asynctask";
            } else if (fq.p_2.c0(threadName, "timer-", false, 2, (Object) null)) {
                identity = "timer";
            } else if (fq.p_2.c0(threadName, "gads-", false, 2, (Object) null)) {
                identity = "gads";
            } else {
                // Any name that no rule matches is counted as "other", so every mode-0 call adds
                // exactly one to some key.
                identity = "other";
            }

            // Counts build up in the map passed to the constructor across all calls made on this
            // callback.
            LinkedHashMap threadMap = (LinkedHashMap) this.context;
            int curCount = ((Number) b2.b_2.b(threadMap, identity)).intValue();
            // Stores the old count plus one as an Integer, e.g. a label at 3 becomes 4; a key
            // keeps its place in the LinkedHashMap's order from its first put.
            threadMap.put(identity, Integer.valueOf(curCount + 1));
            return q_2.a;
        }

        // Mode 1 expects the finished MediationBlock and a Boolean that is true when the block
        // filled and false when it failed.
        MediationBlock block = (MediationBlock) thread;
        // Unboxing makes a null flag throw NullPointerException before anything is recorded.
        boolean channelFrozen = (Boolean) stackTrace;
        m_2.f(block, "block");
        MaxPriceBlockSelector eventLogger = (MaxPriceBlockSelector) this.owner;
        // Only a filled block changes bidPrice: it becomes the pending result's clearingValue, or
        // null when there is no pending result; a failed block leaves the previous bidPrice as it
        // was.
        if (channelFrozen) {
            MediationBlockResult blockResult = block.getPendingResult();
            eventLogger.bidPrice = blockResult == null ? null : blockResult.clearingValue;
        }

        AppServiceBundle appServices = eventLogger.services;
        // Without AppServiceBundle nothing is tracked, but the call still returns q_2.a.
        if (appServices != null) {
            AnalyticsService analyticsService = appServices.analyticsService;
            AdEventState eventState = (AdEventState) this.context;
            Long adEpochTimeMs = eventState.timestamp;
            String blockName = block.getName();
            // The int priority is widened to long and boxed to fit the event's Long field.
            Long priority = (long) block.getPriority();
            String adEvt;
            if (channelFrozen) {
                adEvt = "finished-fill";
            } else {
                adEvt = "finished-fail";
            }
            Long adLatencyMs = kotlin.time.b_2.e(block.getLastUpdateTime());
            AdEventJson adEventJson = eventLogger.getAdEventJson();
            String adType = eventState.adUnit.getId();
            adEventJson.getClass();
            // Extras are a one-key JSON object, e.g. block "main" gives {"blockId":"main"};
            // org.json removes the key when the value is null, so a null block name gives "{}".
            JSONObject extrasJson = new JSONObject();
            try {
                extrasJson.put("blockId", blockName);
            } catch (JSONException e) {
                // ignored, the extras are then sent without the block id
            }
            String extras = extrasJson.toString();
            // One event per call, carrying the ad unit id, block name, request timestamp,
            // priority, outcome, extras JSON and latency in that order.
            analyticsService.track(new NavidadEvent("ad-selection-block-finished", "navidad-debug", adType, blockName, adEpochTimeMs, priority, adEvt, extras, adLatencyMs, true));
        }
        return q_2.a;
    }
}
