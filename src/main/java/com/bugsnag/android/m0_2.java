package com.bugsnag.android;

public final class m0_2 extends i_2 {

    public final h2_2 d;
    public final n9.b_2 f;
    public final n9.g_2 c;
    public final m_2 e;
    public final Logger a;
    public final o9.e_2 b;

    public m0_2(m_2 storage, Logger logger, h2_2 notifier, n9.b_2 eventStorePolicy, n9.g_2 config, o9.e_2 clientProvider) {
        this.a = logger;
        this.b = clientProvider;
        this.c = config;
        this.e = storage;
        this.d = notifier;
        this.f = eventStorePolicy;
    }

    /**
     * Passes the event to the provided client; when the flag is true, l() follows, on a client
     * fetched again.
     */
    public void b(c1_2 next, boolean event) {
        o9.e_2 action = this.b;
        k1_2 instance = (k1_2) action.get();
        instance.h(next);
        if (event) {
            ((k1_2) action.get()).l();
        }
    }
}
