/*
 * Base for a promo manager that turns promo JSON into a current context and reports its readiness
 * to the NewsPlugin. bind must run first: it stores the callback, registers the store with the
 * factory's subscribers, may clear the creative cache, replays any cached config through the
 * subclass's onData and attaches to the shared config. A context counts only while it is
 * currentContext, compared by identity, so notifications for replaced contexts are dropped. Each
 * accepted readiness change is fanned out by notifyReady to the host callback, covering the grid
 * and manual managers.
 */
package news;

import android.content.Context;

import app.data.MultiModeHolder;
import app.felis.di.ComponentLocator;
import app.talbevio.TalbeVioContext;
import app.talbevio.TalbeVioData;
import app.notifications.ErrorEvent;
import app.util4.AppInstallChecker;
import app.util5.AppUtils;
import names.intern.NameInterner;
import names.intern.Named;
import reporting.RemoteConfigErrorEvent;
import rtb.adapter.StringUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public abstract class NewsManager implements PromoResponseHandler {
    public static final Named LOG = NameInterner.intern("NewsManager");
    public String cachePath;
    public Context context;
    public PromoFactoryBase listeners;
    public AutoPromoSourceBase store;
    public BillingPreferences config;

    public MultiModeHolder creativeContext;
    /**
     * Last readiness accepted by notifyReady; NewsPlugin.showViewPager reads it before building a
     * pager.
     */
    public boolean ready;
    /**
     * Null means no context is current, and isCurrent then answers false for every argument.
     */
    public MultiModeHolder currentContext;

    /**
     * Set by bind; while it is null, notifyReady only stores the flag.
     */
    public NewsPlugin.Callback listener;

    /**
     * The response date is not used; only the JSON and the cached flag reach onData.
     */
    @Override
    public final void onPromoResponse(JSONObject object, Date date, boolean cached) {
        onData(object, cached);
    }

    /**
     * Optionally deletes the creative cache, swallowing any failure, then drops the current
     * context; notifyReady(null, false) passes its staleness check because currentContext is now
     * null, so ready falls to false and listeners hear it.
     */
    public void reset(boolean clearCache) {
        if (clearCache) {
            try {
                String path = getCachePath();
                AppUtils.deleteRecursively(new File(path));
            } catch (Exception e) {
                getCachePath();
            }
        }
        currentContext = null;
        notifyReady(null, false);
    }

    /**
     * Example: a files dir F gives F/promocreatives.
     */
    public final String getCachePath() {
        return new File(context.getFilesDir().getPath(), "promocreatives").getPath();
    }

    /**
     * The listener is stored before anything else so notifyReady, reached through reset or onData,
     * can find the plugin, and a requested cache clear runs before cached config is handed to
     * onData.
     */
    public void bind(NewsPlugin.Callback listener) {
        this.listener = listener;

        cachePath = getCachePath();
        PromoFactoryBase factory = listeners;
        AutoPromoSourceBase source = this.store;
        // Locked on the subscribers collection itself while the store is added.
        synchronized (factory.subscribers) {
            factory.subscribers.add(source);
        }
        if (config.clearOnStart) {
            reset(true);
        }

        BillingPreferences preferences = config;
        JSONObject storedConfig = preferences.cachedData;
        if (storedConfig != null) {
            onData(storedConfig, preferences.cached);
        }

        config.attach(this);
    }

    /**
     * Sends an ErrorEvent only when "promo-error" is enabled, and a details event with the cached
     * config JSON (or "" without one) only when "promo-error-details" is enabled too; comparing
     * with Boolean.TRUE treats a null answer as disabled.
     */
    public final void reportError(String error) {
        Boolean enabled = Boolean.TRUE;
        if (enabled.equals(ComponentLocator.getAnalytics().isEventEnabled("promo-error"))) {
            ComponentLocator.getAnalytics().trackEvent(new ErrorEvent(5, error, ""));
            if (enabled.equals(ComponentLocator.getAnalytics().isEventEnabled("promo-error-details"))) {
                ComponentLocator.getAnalytics().trackEvent(new RemoteConfigErrorEvent(error, "", config.cachedData != null ? config.cachedData.toString() : ""));
            }
        }
    }

    /**
     * Contexts that are no longer current are ignored; a current one with no handlers is reported
     * as "no-valid-creatives" and not loaded.
     */
    public void validateAndLoad(MultiModeHolder context) {
        if (!isCurrent(context)) {
            return;
        }
        if (((OnStartContinuation) context.delegate).getHandlers().size() == 0) {
            reportError("no-valid-creatives");
            return;
        }

        loadCreatives(context);
    }

    /**
     * Binds the store to the context's config, then reports it ready; that report is dropped if
     * the context has stopped being current.
     */
    public void loadCreatives(MultiModeHolder context) {
        store.bind((PromoConfigBase) context.target);
        notifyReady(context, true);
    }

    /**
     * Example: currentContext is A and a late call arrives for B, so nothing changes. An accepted
     * call sends onNewsReady with this manager's flag only while the grid manager is ready, and
     * whenever a manual manager exists the host also gets a state such as {"ready":true}, plus
     * "placements" when the manual config has placement policies.
     */
    public final void notifyReady(MultiModeHolder context, boolean ready) {
        if (context != currentContext) {
            // Ignore old data notifications
            return;
        }
        this.ready = ready;
        NewsPlugin.Callback cb = this.listener;
        if (cb != null) {
            NewsPlugin plugin = cb.plugin;
            NewsManager gridManager = plugin.gridManager;
            if (gridManager != null && gridManager.ready) {
                AdListenerHolder callback = plugin.callback;
                if (callback != null) {
                    callback.onNewsReady(ready);
                }
            }
            NewsManager manualManager = plugin.manualManager;
            if (manualManager != null) {
                JSONObject state = new JSONObject();
                // Any failure while building the state is swallowed; whatever was put so far is
                // still sent.
                try {
                    state.put("ready", manualManager.ready);
                    MultiModeHolder manualContext = (TalbeVioContext) manualManager.currentContext;
                    if (manualContext != null) {
                        PromoConfigBase manualConfig = (PromoConfigBase) manualContext.target;
                        if (manualConfig != null) {
                            TalbeVioData data = (TalbeVioData) manualConfig;
                            if (data.placementPolicies != null) {
                                state.put("placements", data.placementsToJson());
                            }
                        }
                    }
                } catch (Exception e) {}
                String json = state.toString();
                AdListenerHolder callback = plugin.callback;
                if (callback != null) {
                    callback.onTalbeVioState(json);
                }
            }
        }
    }

    /**
     * Identity, not equals: an equal but distinct holder is not current.
     */
    public final boolean isCurrent(MultiModeHolder context) {
        MultiModeHolder current = currentContext;
        if (current == null) {
            return false;
        }
        return context == current;
    }

    /**
     * Marks each promo whose package is installed as skipped and answers whether any promo is
     * left. Example: 3 promos with 2 installed gives 3 != 2, true; all 3 installed, or an empty
     * list, gives false.
     */
    public final boolean hasPromoToShow(PromoConfigBase promos) {
        int available = 0;
        for (int i = 0; i < promos.promos.size(); i++) {
            NewsPromoBase base = (NewsPromoBase) promos.promos.get(i);
            if (StringUtils.isNotEmpty(base.packageName) && AppInstallChecker.isAppInstalled(context, base.packageName)) {
                available++;
                // The promoted app is installed: its creative is not shown.
                base.skipped = true;
            }
        }
        return promos.promos.size() != available;
    }

    /**
     * Subclasses parse the promo JSON; cached says whether it came from stored data.
     */
    public abstract void onData(JSONObject object, boolean cached);

    /** A new context became current: it is reported (not ready until its creatives load). */
    public void onContextCreated(MultiModeHolder context, boolean ready) {
        // Heard only if context is already currentContext, since notifyReady drops any other.
        notifyReady(context, ready);
    }
}
