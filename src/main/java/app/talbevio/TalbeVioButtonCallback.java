/*
 * Task listener that hands every finished button preparation back to the preparer's scheduler,
 * using the preparer, button handler and pair it was built with; the start notice is ignored.
 */
package app.talbevio;

import tasks.TaskListener;
import util.ObjectPair;

public final class TalbeVioButtonCallback implements TaskListener {

    public final TalbeVioButtonsPreparer preparer;
    public final TalbeVioButtonHandler handler;
    public final ObjectPair pair;

    public TalbeVioButtonCallback(TalbeVioButtonsPreparer preparer, TalbeVioButtonHandler handler, ObjectPair pair) {
        this.preparer = preparer;
        this.handler = handler;
        this.pair = pair;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object result) {
        // Success, failure and cancel are handled alike, so the follow-up runs whatever the
        // preparation's outcome.
        preparer.scheduleHandler(pair, handler);
    }

    @Override
    public final void onFailure(Exception error) {
        preparer.scheduleHandler(pair, handler);
    }

    @Override
    public final void onCancel() {
        preparer.scheduleHandler(pair, handler);
    }
}
