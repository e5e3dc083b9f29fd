/*
 * Builds a new AppIconBinding on every get(), using the Context read from the holder's instance
 * field at that moment.
 */
package app.cache.factory;

import android.content.Context;

import inject.ContextHolder;
import inject.Provider;

public final class CacheFactory implements Provider<AppIconBinding> {
    public final ContextHolder contextProvider;

    public CacheFactory(ContextHolder contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The holder's instance is cast, so it must be a Context or get() throws
        // ClassCastException.
        Context context = (Context) this.contextProvider.instance;
        return new AppIconBinding(context);
    }
}
