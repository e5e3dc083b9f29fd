/*
 * Decides whether a news promo may be prepared and shown, and keeps its shown history in shared
 * preferences. bind loads the stored session id and last-shown time, wiping them first if asked.
 * onData reads consent from the payload, skips a promo that was already shown, parses the config,
 * builds creatives and schedules a deferred task. loadCreatives either holds the promo as pending
 * or reports it ready. reset clears in-memory state, and after a failure it also clears the stored
 * keys. bind must run first, because onData and reset can use prefs, which bind assigns.
 */
package promo.news;

import android.content.SharedPreferences;

import java.util.Date;

import app.compat.CoroutineExecutors;
import app.compat.SharedPreferencesProvider;
import app.data.MultiModeHolder;
import app.felis.di.ComponentLocator;
import app.notifications.AnalyticsEvent;
import news.DeferredTask;
import news.NewsManager;
import news.NewsPlugin.Callback;
import news.PromoBuilder;
import news.PromoConfigBase;

import org.json.JSONObject;

public final class ZenmeViaManager extends NewsManager {

    /**
     * Latest creative timestamp seen; it defaults to epoch 0 when nothing is stored, so any later
     * show replaces it.
     */
    public Date lastShownTime;
    /**
     * Session id from when the promo was last shown; it is 1 when nothing is stored or after a
     * failed reset.
     */
    public int lastShownSessionId;
    /**
     * Read from the payload's pc.uCSC flag and true when that flag is absent; it gates both the
     * already-shown check and the pending hold.
     */
    public boolean userConsent = true;
    public boolean displayed;
    public SharedPreferences prefs;
    /**
     * When this is set before bind, all three stored promo keys are removed before they are
     * loaded.
     */
    public boolean clearOnStart;
    /**
     * Promo held back in loadCreatives instead of being reported ready; reset clears it.
     */
    public MultiModeHolder pendingPromo;

    @Override
    public final void reset(boolean failed) {
        // Only a failed reset wipes the stored and in-memory history; a normal reset keeps both.
        if (failed) {
            lastShownSessionId = 1;
            lastShownTime = new Date(0);

            var editor = prefs.edit();
            editor.remove("ZenmeViaManager.News.Shown");
            editor.remove("ZenmeViaManager.News.LastShownSessionId");
            editor.remove("ZenmeViaManager.News.LastShownTime");
            editor.apply();
        }

        super.reset(failed);
        pendingPromo = null;
        setDisplayed(currentContext, false);
    }

    @Override
    public final void bind(Callback callback) {
        prefs = SharedPreferencesProvider.getLegacyPreferences(context);
        if (clearOnStart) {
            var editor = prefs.edit();
            editor.remove("ZenmeViaManager.News.Shown");
            editor.remove("ZenmeViaManager.News.LastShownSessionId");
            editor.remove("ZenmeViaManager.News.LastShownTime");
            editor.apply();
        }

        lastShownSessionId = prefs.getInt("ZenmeViaManager.News.LastShownSessionId", 1);
        lastShownTime = new Date(prefs.getLong("ZenmeViaManager.News.LastShownTime",
                new Date(0).getTime()));

        setDisplayed(currentContext, true);
        super.bind(callback);
    }

    @Override
    public final void onData(JSONObject data, boolean isCache) {
        var p = data.optJSONObject("pc");
        if (p != null) {
            userConsent = p.optBoolean("uCSC", true);
        }

        // Fresh data is ignored while a promo is already prepared
        if (isCache || currentContext == null) {
            // With consent and a stored shown flag, fresh data logs an already-shown event and
            // resets, while cached data clears the flag and carries on.
            if (userConsent && prefs.getBoolean("ZenmeViaManager.News.Shown", false)) {
                if (!isCache) {
                    ComponentLocator.getAnalytics().trackEvent(new AnalyticsEvent(
                            "promo-main",
                            "already-shown",
                            0L,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            "auto",
                            false,
                            6140,
                            null));

                    reset(false);
                    return;
                } else {
                    var edit = prefs.edit();
                    edit.remove("ZenmeViaManager.News.Shown");
                    edit.apply();
                }
            }

            // A missing pc object leaves promoData null without reporting anything; a pc without
            // nC also reports data-missing. In both cases the reset below ends processing.
            PromoConfigBase promoData = null;
            p = data.optJSONObject("pc");
            if (p != null) {
                var p2 = p.optJSONObject("nC");
                if (p2 == null) {
                    reportError("data-missing");
                } else {
                    promoData = listeners.parse(p2);
                }
            }

            if (promoData == null) {
                reset(false);
                return;
            }

            if (!hasPromoToShow(promoData)) {
                reset(false);
                return;
            }

            var factory = new PromoBuilder();
            factory.config = promoData;
            factory.creativeContext = creativeContext;
            factory.cachePath = cachePath;
            factory.build();

            // The new holder becomes currentContext before setDisplayed is called, so that call
            // passes its context check.
            currentContext = new MultiModeHolder(promoData, factory);
            notifyReady(currentContext, false);

            setDisplayed(currentContext, true);

            promoData.toString();

            var context = currentContext;
            // Hands this manager and the new holder to a DeferredTask, which runs on the network
            // executor.
            var task = new DeferredTask(5, this, context);
            CoroutineExecutors.networkExecutor.execute(task);
        }
    }

    @Override
    public final void validateAndLoad(MultiModeHolder context) {
        // Clears the displayed flag before validation, but only when context is the current
        // holder.
        setDisplayed(context, false);
        super.validateAndLoad(context);
    }

    @Override
    public final void loadCreatives(MultiModeHolder context) {
        store.bind((PromoConfigBase) context.target);
        var sessionId = (int) ComponentLocator.getSession().getId();
        var isActive = ComponentLocator.getSession().isActive();
        // With consent and matching session ids, the promo is held as pending. Without consent and
        // with an inactive session, it is reported ready. A session id that differs from
        // lastShownSessionId is always reported ready.
        if ((userConsent || isActive) && sessionId == lastShownSessionId) {
            pendingPromo = context;
        } else {
            pendingPromo = null;
            notifyReady(context, true);
        }
    }

    /**
     * Updates the flag only for the current holder; calls for any other holder are ignored, and
     * setting the same value does nothing.
     */
    public final void setDisplayed(MultiModeHolder context, boolean displayed) {
        if (context != currentContext) {
            return;
        }

        if (displayed == this.displayed) {
            return;
        }

        this.displayed = displayed;
    }
}
