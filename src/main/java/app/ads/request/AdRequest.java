/*
 * Immutable bundle for one ad selection: the attempt number, the event state to dispatch, a
 * selector id, the backing queue, a config flag and the ad type.
 */
package app.ads.request;

import app.ads.AdType;
import app.ads.queue.AdQueue;

public final class AdRequest {
    public final AdEventState eventState;
    public final boolean config;
    public final AdType adType;
    public final AdQueue storage;
    public final String selectorId;
    public final int attempt;

    /**
     * Argument order differs from field declaration order, so callers must follow this signature.
     */
    public AdRequest(int attempt, AdEventState eventState, String selectorId, AdQueue storage, boolean config, AdType adType) {
        this.attempt = attempt;
        this.eventState = eventState;
        this.selectorId = selectorId;
        this.storage = storage;
        this.config = config;
        this.adType = adType;
    }

    /** The selection's event state, under the name the mediation blocks read it by. */
    public AdEventState getState() {
        return eventState;
    }
}
