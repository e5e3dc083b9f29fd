package callbacks;

import app.data.MultiModeHolder;
import app.talbevio.TalbeVioButtonHandler;
import app.talbevio.TalbeVioContext;
import app.talbevio.TalbeVioManager;
import util.ObjectPair;

/**
 * Run on a background thread for a new manual news context (kind 11): prepares the news button
 * image of each of its creatives; each finished one is handed back to the manager on the main
 * thread.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final TalbeVioManager manager;
    public final MultiModeHolder context;

    public DispatchRunnable(int kind, TalbeVioManager manager, MultiModeHolder context) {
        this.kind = kind;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        TalbeVioContext manualContext = (TalbeVioContext) context;
        ObjectPair pair = new ObjectPair(manager, context);
        for (Object handler : new java.util.ArrayList(manualContext.buttonsPreparer.handlers)) {
            manualContext.buttonsPreparer.prepare((TalbeVioButtonHandler) handler, pair, false);
        }
    }
}
