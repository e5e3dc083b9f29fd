/*
 * Returns the application context held by the source. Both kinds give the same result.
 */
package app.cache.provider;

import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;

import inject.ValueProvider;

public final class CacheProvider implements ValueProvider {
    public final int kind;
    public final AppServices source;

    public CacheProvider(AppServices source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        // Kind has no effect on the result. Every call requires source to be an
        // ApplicationComponent, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ((ApplicationComponent) this.source).context;
            default:
                return ((ApplicationComponent) this.source).context;
        }
    }
}
