// Stand-in for the Open Measurement SDK (OMID): load and impression events of a session.
package com.iab.omid.library.app.adsession;

import com.iab.omid.library.app.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        if (adSession.hasAdEvents) throw new IllegalStateException("AdEvents already exists for AdSession");
        adSession.hasAdEvents = true;
        return new AdEvents(adSession);
    }

    /**
     * Unlike OMID, which also throws when the session's impression owner is not NATIVE, this stub
     * only checks that the session is started and unfinished.
     */
    public void impressionOccurred() {
        adSession.record("impression");
    }

    public void loaded(VastProperties properties) {
        if (properties == null) throw new IllegalArgumentException("VastProperties is null");
        adSession.record(properties.isSkippable ? "loaded:skippable:" + properties.skipOffset : "loaded");
    }
}
