package ads.fullpage;

import com.ixtenix.inventory.api.core.AdUnits;

/** The ad units a fullpage adapter reports when none were set on it: the default interstitial. */
final class DefaultAdUnits {
    static final AdUnits defaultUnits = AdUnits.DEFAULT_INTERSTITIAL;

    private DefaultAdUnits() {
    }
}
