// Stand-in for the Open Measurement SDK (OMID): an ad session that keeps its views and the events it
// was sent, in order, instead of measuring anything. Events need a started, unfinished session.
package com.iab.omid.library.app.adsession;

import android.view.View;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<String> events = new ArrayList<>();
    public final Map<View, FriendlyObstructionPurpose> friendlyObstructions = new LinkedHashMap<>();
    private View adView;
    private boolean started;
    private boolean finished;
    boolean hasAdEvents;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.app.Omid.isActive()) throw new IllegalStateException("Method called before OM SDK activation");
        if (configuration == null || context == null) throw new IllegalArgumentException("AdSessionConfiguration/AdSessionContext is null");
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        if (finished) return;
        adView = view;
    }

    public View getAdView() {
        return adView;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (finished) return;
        if (view == null) throw new IllegalArgumentException("FriendlyObstruction is null");
        friendlyObstructions.put(view, purpose);
    }

    public void removeAllFriendlyObstructions() {
        if (!finished) friendlyObstructions.clear();
    }

    public void start() {
        if (!started) {
            started = true;
            events.add("sessionStart");
        }
    }

    public void finish() {
        if (!finished) {
            finished = true;
            events.add("sessionFinish");
        }
    }

    /** Records one event; throws the way the SDK does when the session cannot take it. */
    public void record(String event) {
        if (!started) throw new IllegalStateException("AdSession is not started");
        if (finished) throw new IllegalStateException("AdSession is finished");
        events.add(event);
    }
}
