/*
 * Wraps an EventInternal together with a Logger so that an event can be given metadata and written
 * as JSON. Both constructors end by storing that pair, and toStream hands all writing to the
 * wrapped event.
 */
package com.bugsnag.android;

public final class c1_2 implements JsonStream.Streamable {

    public final Logger b;
    public final EventInternal a;

    public c1_2(Throwable throwable, com.bugsnag.android.internal.ImmutableConfig config, SeverityReason sessionTracker, Metadata featureFlags, FeatureFlags threadState, Logger logger) {
        this(new EventInternal(throwable, config, sessionTracker, featureFlags, threadState), logger);
    }

    /**
     * A null key is only logged as a warning and nothing is stored. The section is passed on
     * unchecked.
     */
    public void a(String section, String key, Object value) {
        if (key != null) {
            this.a.addMetadata(section, key, value);
        } else {
            this.b.e("Invalid null value supplied to config.addMetadata, ignoring");
        }
    }

    public c1_2(EventInternal error, Logger logger) {
        this.a = error;
        this.b = logger;
    }

    @Override
    public void toStream(JsonStream stream) throws java.io.IOException {
        this.a.toStream(stream);
    }
}
