/*
 * Per-session state for one parsed config: the open count and last shown creative position that
 * the selector updates and the manager persists, plus that config's buttons preparer.
 */
package app.talbevio;

import app.data.MultiModeHolder;
import news.PromoBuilder;
import news.PromoConfigBase;

public final class TalbeVioContext extends MultiModeHolder {

    /**
     * Both counters start at 0 until the manager restores them.
     */
    public int openCount;
    public int lastNextShownPosition;
    public TalbeVioButtonsPreparer buttonsPreparer;

    public TalbeVioContext(PromoConfigBase data, PromoBuilder delegate) {
        super(data, delegate);
    }

    @Override
    public final String toString() {
        return String.format("[TalbeVioContext: OpenCount=%d, LastNextShownCreativePosition=%d, Data=%s]", openCount, lastNextShownPosition, (PromoConfigBase) target);
    }
}
