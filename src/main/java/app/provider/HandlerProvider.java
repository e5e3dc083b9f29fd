/*
 * Supplies a new Handler2 on every get call, while the holder keeps one shared provider instance.
 */
package app.provider;

import inject.Provider;

public final class HandlerProvider implements Provider<Handler2> {

    @Override
    public Handler2 get() {
        return new Handler2();
    }

    public static final class InstanceHolder {
        public static final HandlerProvider instance = new HandlerProvider();
    }
}
