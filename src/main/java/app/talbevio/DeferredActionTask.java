package app.talbevio;

import app.data.MultiModeHolder;

/**
 * Posted to the main thread when a news button image finished preparing: while its context is
 * still the manual news manager's current one, the news button is worked out again.
 */
public final class DeferredActionTask implements Runnable {
    public final TalbeVioManager manager;
    public final MultiModeHolder context;
    public final TalbeVioButtonHandler handler;
    public final int kind;

    public DeferredActionTask(TalbeVioManager manager, MultiModeHolder context, TalbeVioButtonHandler handler, int kind) {
        this.manager = manager;
        this.context = context;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (manager.isCurrent(context) && manager.listener != null) {
            manager.listener.notifyReady("", false);
        }
    }
}
