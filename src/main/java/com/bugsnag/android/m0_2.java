/*
 * Keeps the logger, notifier, config, callback state, background task service and an EventStore
 * provider, and uses the provider in b to store and send an event.
 */
package com.bugsnag.android;

public final class m0_2 extends i_2 {

    public final Notifier d;
    public final com.bugsnag.android.internal.BackgroundTaskService f;
    public final com.bugsnag.android.internal.ImmutableConfig c;
    public final CallbackState e;
    public final Logger a;
    public final com.bugsnag.android.internal.dag.Provider<EventStore> b;

    public m0_2(CallbackState storage, Logger logger, Notifier notifier, com.bugsnag.android.internal.BackgroundTaskService eventStorePolicy, com.bugsnag.android.internal.ImmutableConfig config, com.bugsnag.android.internal.dag.Provider<EventStore> clientProvider) {
        this.a = logger;
        this.b = clientProvider;
        this.c = config;
        this.e = storage;
        this.d = notifier;
        this.f = eventStorePolicy;
    }

    public void b(c1_2 next, boolean event) {
        com.bugsnag.android.internal.dag.Provider<EventStore> action = this.b;
        EventStore instance = action.get();
        instance.writeAndDeliver(next);
        // Only when the second argument is true does a second get() from the provider start an
        // asynchronous flush, and that happens after writeAndDeliver has returned.
        if (event) {
            action.get().flushAsync();
        }
    }
}
