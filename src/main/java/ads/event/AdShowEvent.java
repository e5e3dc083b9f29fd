/*
 * Creates the "ad-show" event for an ad unit, with only the unit id set; a ten-field constructor
 * forwards fields unchanged.
 */
package ads.event;

import app.ads.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;

public final class AdShowEvent extends AdEvent {
    public AdShowEvent(AdUnits unit) {
        super("ad-show", "navidad", unit.getId(), null, null, null, null, null, null, true);
    }

    public AdShowEvent(String str, String str2, String str3, String str4, Long l, Long l2, String str5, String str6, Long l3, boolean z) {
        super(str, str2, str3, str4, l, l2, str5, str6, l3, z);
    }
}
