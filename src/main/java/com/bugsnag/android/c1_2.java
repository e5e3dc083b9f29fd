package com.bugsnag.android;

/**
 * Serializable event wrapper: streaming goes to the wrapped e1_2, and the logger only reports
 * rejected metadata.
 */
public final class c1_2 implements u1_2.a_2 {

    public final Logger b;
    public final e1_2 a;

    public c1_2(Throwable throwable, n9.g_2 config, v2_2 sessionTracker, d2_2 featureFlags, r1_2 threadState, Logger logger) {
        this(new e1_2(throwable, config, sessionTracker, featureFlags, threadState), logger);
    }

    public void a(String section, String key, Object value) {
        // A null key is logged and dropped, while a null section or value is passed through
        // unchecked.
        if (key != null) {
            this.a.c.a(section, key, value);
        } else {
            this.b.e("Invalid null value supplied to config.addMetadata, ignoring");
        }
    }

    public c1_2(e1_2 error, Logger logger) {
        this.a = error;
        this.b = logger;
    }

    @Override // com.bugsnag.android.u1_2.a_2
    public void toStream(u1_2 stream) {
        this.a.toStream(stream);
    }
}
