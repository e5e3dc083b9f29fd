/*
 * Builds the debug event for a finished ad selector, fixing its name and category and deriving its
 * details from the selector id.
 */
package ads.event;

import app.ads.AdEvent;

import app.adevent.AdEventJson;

import com.ixtenix.inventory.api.core.AdUnits;

public final class AdSelectorFinishedEvent extends AdEvent {
    public AdSelectorFinishedEvent(AdUnits adUnit, Long requestId, String targeting, String selectorId, AdEventJson adEventJson) {
        // The selector id fills both the fourth field and the details, and requestId goes to the
        // fifth; the sixth and ninth stay null.
        super("ad-selector-finished", "navidad-debug", adUnit.getId(), selectorId, requestId, null, targeting, buildSelectorDetails(adEventJson, selectorId), null, true);
    }

    private static String buildSelectorDetails(AdEventJson adEventJson, String str) {
        // getClass() only throws for a null adEventJson; the static toJsonMinimal builds the JSON
        // from the selector id alone.
        adEventJson.getClass();
        return AdEventJson.toJsonMinimal(str);
    }

    public AdSelectorFinishedEvent(String str, String str2, String str3, String str4, Long l, Long l2, String str5, String str6, Long l3, boolean z) {
        super(str, str2, str3, str4, l, l2, str5, str6, l3, z);
    }
}
