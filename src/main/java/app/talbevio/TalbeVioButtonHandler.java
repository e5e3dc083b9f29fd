package app.talbevio;

import log.TaggedLogger;
import log.TaggedLoggers;
import preload.PreloadedResource;

/**
 * Per-creative button state: the preloaded button image and the creative it belongs to.
 */
public final class TalbeVioButtonHandler {

    public static final TaggedLogger LOG = TaggedLoggers.create("TalbeVioButtonHandler");

    public PreloadedResource state;
    public TalbeVioCreativeData creativeData;

    // A button that is already ready needs nothing; otherwise a forced request always starts,
    // a normal one only while no earlier attempt has finished.
    public final boolean tryBegin(boolean override) {
        // Locks the handler itself, the same monitor the preparer holds around its second check,
        // so both checks see one state.
        synchronized (this) {
            if (state.isReady()) {
                return false;
            }
            if (override) {
                return true;
            }
            return !state.done;
        }
    }

    @Override
    public final String toString() {
        return String.format("[TalbeVioButtonHandler: CreativeData=%s, IsPreparing=%s, IsDone=%s, IsReady=%s]", creativeData, state.preparing, state.done, state.isReady());
    }
}
