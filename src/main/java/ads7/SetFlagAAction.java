package ads7;

import hp.q_2;

import ads6.AdsSettings;

import wp.l;

public final class SetFlagAAction implements l {
    public final boolean enabled;
    public SetFlagAAction(boolean enabled) { this.enabled = enabled; }
    /**
     * Sets isAdaptiveBannersEnabled; the argument must be an AdsSettings or the cast throws.
     */
    @Override public final Object invoke(Object obj) {
        boolean enabled = this.enabled;
        ((AdsSettings) obj).isAdaptiveBannersEnabled = enabled;
        return q_2.a;
    }
}
