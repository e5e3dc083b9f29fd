/*
 * Adds no behaviour to AdEvent; the constructor forwards all ten fields unchanged.
 */
package ads.event;

import app.ads.AdEvent;

public final class AdLifecycleEvent extends AdEvent {
    public AdLifecycleEvent(String str, String str2, String str3, String str4, Long l, Long l2, String str5, String str6, Long l3, boolean z) {
        super(str, str2, str3, str4, l, l2, str5, str6, l3, z);
    }
}
