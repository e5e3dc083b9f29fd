package ads.event;

import app.ads.AdEvent;

/**
 * An ad state event: like an ad lifecycle event, the event tracker sends its data to the realtime
 * events service. Written from EventTracker, which tells the two kinds apart.
 */
public final class AdStateEvent extends AdEvent {
    public AdStateEvent(String str, String str2, String str3, String str4, Long l, Long l2, String str5, String str6, Long l3, boolean z) {
        super(str, str2, str3, str4, l, l2, str5, str6, l3, z);
    }
}
