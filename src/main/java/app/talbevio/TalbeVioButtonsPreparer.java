/*
 * Starts preparing a creative's button resource. prepare gates on the handler's tryBegin and
 * starts the resource with a callback; that callback later calls scheduleHandler, which posts a
 * deferred action built from the pair's manager and holder.
 */
package app.talbevio;

import app.data.MultiModeHolder;
import app.promo.PromoTaskDelegate;
import app.util5.AppUtils;
import log.TaggedLogger;
import log.TaggedLoggers;
import news.PromoConfigBase;
import util.ObjectPair;

import java.util.ArrayList;

public final class TalbeVioButtonsPreparer {

    public static final TaggedLogger LOG = TaggedLoggers.create("TalbeVioButtonsPreparer");

    public ArrayList handlers;
    public PromoConfigBase data;
    public MultiModeHolder context;
    public String placement;

    public final void prepare(TalbeVioButtonHandler handler, ObjectPair pair, boolean showError) {
        // Unlocked check for an early exit; it is repeated under the handler's monitor, which
        // tryBegin also locks, so two callers cannot both start one resource.
        if (!handler.tryBegin(showError)) {
            return;
        }

        TalbeVioButtonCallback callback = new TalbeVioButtonCallback(this, handler, pair);
        synchronized (handler) {
            if (handler.tryBegin(showError)) {
                handler.state.prepare(new PromoTaskDelegate(handler, callback, 1), showError);
                return;
            }
        }
        // A caller that loses the race still gets start and cancel, so its pair is scheduled too.
        callback.onStart();
        callback.onCancel();
    }

    public static void scheduleHandler(ObjectPair pair, TalbeVioButtonHandler handler) {
        // A null pair means no follow-up is posted.
        if (pair == null) {
            return;
        }
        TalbeVioManager manager = (TalbeVioManager) pair.first;
        manager.getClass();
        AppUtils.postToMainThread(new DeferredActionTask(manager, (MultiModeHolder) pair.second, handler, 2));
    }
}
