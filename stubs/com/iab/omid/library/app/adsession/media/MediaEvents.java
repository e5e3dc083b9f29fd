// Stand-in for the Open Measurement SDK (OMID): video playback events of a session, recorded on it.
package com.iab.omid.library.app.adsession.media;

import com.iab.omid.library.app.adsession.AdSession;

public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    /**
     * Only null is rejected here; the OM SDK also throws IllegalStateException when the session
     * cannot take media events.
     */
    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        return new MediaEvents(adSession);
    }

    /**
     * Volume is unchecked here, unlike the OM SDK.
     */
    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) throw new IllegalArgumentException("Invalid Media duration");
        adSession.record("start:" + duration + ":" + mediaPlayerVolume);
    }

    public void firstQuartile() { adSession.record("firstQuartile"); }

    public void midpoint() { adSession.record("midpoint"); }

    public void thirdQuartile() { adSession.record("thirdQuartile"); }

    public void complete() { adSession.record("complete"); }

    public void pause() { adSession.record("pause"); }

    public void resume() { adSession.record("resume"); }

    public void skipped() { adSession.record("skipped"); }

    public void volumeChange(float mediaPlayerVolume) { adSession.record("volumeChange:" + mediaPlayerVolume); }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) throw new IllegalArgumentException("InteractionType is null");
        adSession.record("adUserInteraction:" + interactionType);
    }
}
