/*
 * onData turns the JSON at "pc" then "gC" into a config; when hasPromoToShow accepts it, it builds
 * the creative context, one button handler per shown creative and a TalbeVioContext, then queues
 * two background tasks, and otherwise it resets. The open count and last shown position live on
 * the context and in SharedPreferences: onData restores them for non-external data and clears them
 * for external data, as does reset with canOpenFast. reset, onData and setLastNextShownPosition
 * all dereference prefs, so bind must have run first.
 */
package app.talbevio;

import android.content.SharedPreferences;

import news.DeferredTask;
import app.compat.CoroutineExecutors;
import app.compat.SharedPreferencesProvider;
import app.data.MultiModeHolder;
import callbacks.DispatchRunnable;
import news.NewsManager;
import news.NewsPlugin;
import news.NewsPromoBase;
import news.PromoBuilder;
import news.PromoConfigBase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class TalbeVioManager extends NewsManager {

    public SharedPreferences prefs;
    public HashSet buttonImpressions;

    @Override
    public final void reset(boolean canOpenFast) {
        // reset(false), which onData uses after missing or unusable data, keeps the saved
        // counters.
        if (canOpenFast) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("TalbeVioManager.Context.OpenCount");
            edit.remove("TalbeVioManager.Context.LastNextShownCreative.Position");
            edit.apply();
        }
        super.reset(canOpenFast);
        // Each reset ends by notifying the listener with null and false, whereas loadCreatives
        // passes an empty string.
        listener.notifyReady(null, false);
    }

    public final void setLastNextShownPosition(TalbeVioContext context, int position) {
        // Negative positions are rejected; zero is allowed and is what findNextCreative reads as
        // nothing shown yet.
        if (position < 0) {
            throw new IllegalStateException("lastNextShownCreativePosition must be >= 0");
        }
        // Writing only on change skips a preferences edit when the same position is recorded
        // again.
        if (context.lastNextShownPosition == position) {
            return;
        }
        context.lastNextShownPosition = position;
        prefs.edit().putInt("TalbeVioManager.Context.LastNextShownCreative.Position", position).apply();
    }

    @Override
    public final void bind(NewsPlugin.Callback listener) {
        // prefs is loaded before the base bind.
        prefs = SharedPreferencesProvider.getLegacyPreferences(context);
        super.bind(listener);
    }

    @Override
    public final void onData(JSONObject json, boolean external) {
        PromoConfigBase data;
        // Non-external data arriving while a context exists is dropped; external data always goes
        // on.
        if (!external && currentContext != null) {
            return;
        }
        JSONObject config = json.optJSONObject("pc");
        // A missing "pc" resets quietly, while "pc" without "gC" first reports data-missing.
        if (config != null) {
            JSONObject configData = config.optJSONObject("gC");
            if (configData != null) {
                data = listeners.parse(configData);
            } else {
                data = null;
                reportError("data-missing");
            }
        } else {
            data = null;
        }
        // Also reached when the parser returns null.
        if (data == null) {
            reset(false);
            return;
        }
        // External data removes the saved counters, so they are not restored later and the new
        // context starts them at 0.
        if (external) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("TalbeVioManager.Context.OpenCount");
            edit.remove("TalbeVioManager.Context.LastNextShownCreative.Position");
            edit.apply();
        }
        // A context is built only when hasPromoToShow reports true. Otherwise the manager
        // resets.
        if (hasPromoToShow(data)) {
            PromoBuilder delegate = new PromoBuilder();
            delegate.config = data;
            delegate.creativeContext = creativeContext;
            delegate.cachePath = cachePath;
            delegate.build();

            TalbeVioAdType adType = (TalbeVioAdType) store;
            TalbeVioButtonsPreparer buttonsPreparer = new TalbeVioButtonsPreparer();
            buttonsPreparer.data = data;
            buttonsPreparer.context = creativeContext;
            buttonsPreparer.placement = cachePath;
            // The list may end shorter than promos, since skipped creatives get no entry, so its
            // indexes need not match creative indexes; the selector matches entries by creative
            // instead.
            buttonsPreparer.handlers = new ArrayList(buttonsPreparer.data.promos.size());
            // One button handler per creative that is not skipped
            for (int i = 0; i < buttonsPreparer.data.promos.size(); i++) {
                NewsPromoBase creativeData = (NewsPromoBase) buttonsPreparer.data.promos.get(i);
                TalbeVioButtonHandler buttonHandler;
                if (creativeData.isSkipped()) {
                    buttonHandler = null;
                } else {
                    Object obj = TalbeVioButtonHandler.LOG;
                    TalbeVioCreativeData manualCreativeData = (TalbeVioCreativeData) creativeData;
                    MultiModeHolder holder = buttonsPreparer.context;
                    String placement = buttonsPreparer.placement;
                    buttonHandler = new TalbeVioButtonHandler();
                    buttonHandler.creativeData = manualCreativeData;
                    // The button resource is obtained from the holder using the image URL and the
                    // cache path.
                    buttonHandler.state = holder.getOrCreate(manualCreativeData.buttonImageUrl, placement);
                }
                if (buttonHandler != null) {
                    buttonsPreparer.handlers.add(buttonHandler);
                }
            }
            TalbeVioContext manualContext = new TalbeVioContext(data, delegate);
            manualContext.buttonsPreparer = buttonsPreparer;
            // Non-external data resumes the saved open count and last shown position, each
            // defaulting to 0, and reloads the impression set; external data leaves the counters
            // at 0 and empties any impression set already loaded.
            if (!external) {
                manualContext.openCount = prefs.getInt("TalbeVioManager.Context.OpenCount", 0);
                manualContext.lastNextShownPosition = prefs.getInt("TalbeVioManager.Context.LastNextShownCreative.Position", 0);
                Set buttonImpressionsPref = prefs.getStringSet("TalbeVioManager.ButtonImpressions", new HashSet(5));
                // Copied into a new set so later changes do not touch the set SharedPreferences
                // returned.
                buttonImpressions = new HashSet(buttonImpressionsPref);
            } else if (buttonImpressions != null) {
                buttonImpressions.clear();
            }
            // currentContext is set first, and the two tasks below are given that same context.
            currentContext = manualContext;
            onContextCreated(manualContext, false);
            data.toString();

            MultiModeHolder current = currentContext;
            Executor executor = CoroutineExecutors.background;
            // Both tasks are queued on the shared background executor with this manager and the
            // new context.
            executor.execute(new DeferredTask(5, this, current));
            executor.execute(new DispatchRunnable(11, this, current));
            return;
        }
        reset(false);
    }

    @Override
    public final void loadCreatives(MultiModeHolder context) {
        super.loadCreatives(context);
        // Listeners hear of readiness here only when the base load left ready set.
        if (ready) {
            listener.notifyReady("", false);
        }
    }
}
