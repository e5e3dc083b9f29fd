// Stand-in for the Open Measurement SDK (OMID): who reports impressions and media events.
package com.iab.omid.library.app.adsession;

public final class AdSessionConfiguration {
    public final CreativeType creativeType;
    public final Owner impressionOwner;
    public final Owner mediaEventsOwner;

    private AdSessionConfiguration(CreativeType creativeType, Owner impressionOwner, Owner mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, Owner impressionOwner, Owner mediaEventsOwner) {
        if (creativeType == null || impressionOwner == null) throw new IllegalArgumentException("CreativeType/Owner is null");
        return new AdSessionConfiguration(creativeType, impressionOwner, mediaEventsOwner);
    }
}
