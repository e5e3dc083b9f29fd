/*
 * Callback contract invoked as an ad unit moves through its lifecycle; each callback except
 * onReady also carries a phase string.
 */
package ads6;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

/** Callbacks for ad events. */
public interface AdEventListener {
    void onRequested(AdUnits adUnit, String phase);
    void onFailed(AdUnits adUnit, String phase, String message);
    void onReady(AdUnits adUnit);
    void onMetadata(AdUnits adUnit, String phase, Map<String, String> metadata);
    void onVisibilityChanged(AdUnits adUnit, String phase, boolean visible);
    void onClosed(AdUnits adUnit, String phase);
}
