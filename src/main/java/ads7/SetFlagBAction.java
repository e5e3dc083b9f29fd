package ads7;

import hp.q_2;

import ads6.AdsSettings;

import wp.l;

public final class SetFlagBAction implements l {
    public final boolean enabled;
    public SetFlagBAction(boolean enabled) { this.enabled = enabled; }
    /**
     * Sets isPaidUser; the argument must be an AdsSettings or the cast throws.
     */
    @Override public final Object invoke(Object obj) {
        boolean enabled = this.enabled;
        ((AdsSettings) obj).isPaidUser = enabled;
        return q_2.a;
    }
}
