package app.config;

import android.content.Context;

import app.networking.JsonSerializer;

/**
 * Each get() builds a new SessionPrefsStore, so callers never share one instance through this
 * factory.
 */
public final class ContextProviderFactory implements gp.c_2<SessionPrefsStore> {
    public final gp.d_2 contextProvider;
    public final gp.e_2 clockProvider;

    public ContextProviderFactory(gp.d_2 contextProvider, gp.e_2 clockProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public SessionPrefsStore get() {
        // The context comes from field a, not get(). clockProvider must yield a JsonSerializer or
        // the cast throws ClassCastException.
        return new SessionPrefsStore((Context) this.contextProvider.a, (JsonSerializer) this.clockProvider.get());
    }
}
