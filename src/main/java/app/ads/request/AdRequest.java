package app.ads.request;

import app.ads.AdType;
import app.ads.queue.AdQueue;

public final class AdRequest {
    public final AdEventState callback;
    public final boolean config;
    public final AdType enabled;
    public final AdQueue mode;
    public final String placement;
    public final int state;

    public AdRequest(int state, AdEventState callback, String placement, AdQueue mode, boolean config, AdType enabled) {
        this.state = state;
        this.callback = callback;
        this.placement = placement;
        this.mode = mode;
        this.config = config;
        this.enabled = enabled;
    }
}
