/*
 * Builds a new SessionPrefsStore from a Context and a JsonSerializer on every get(). ConfigFactory
 * and StorageCacheFactory both call it, so each receives its own store object rather than a shared
 * one.
 */
package app.config;

import android.content.Context;

import app.networking.JsonSerializer;

public final class ContextProviderFactory implements dagger.internal.Factory<SessionPrefsStore> {
    public final dagger.internal.Provider contextProvider;
    public final dagger.internal.Provider clockProvider;

    public ContextProviderFactory(dagger.internal.Provider contextProvider, dagger.internal.Provider clockProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public SessionPrefsStore get() {
        // clockProvider must yield a JsonSerializer or
        // the cast throws ClassCastException.
        return new SessionPrefsStore((Context) this.contextProvider.get(), (JsonSerializer) this.clockProvider.get());
    }
}
