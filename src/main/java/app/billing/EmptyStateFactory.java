/*
 * An object factory that returns a new, empty ConfigApi on each get. SingletonHolder keeps one
 * shared factory, created when the holder class is first loaded.
 */
package app.billing;

import inject.ObjectFactory;

public final class EmptyStateFactory implements ObjectFactory<ConfigApi> {
    public static final class SingletonHolder {
        public static final EmptyStateFactory INSTANCE;
        static {
            INSTANCE = new EmptyStateFactory();
        }
    }

    @Override
    public ConfigApi get() {
        return new ConfigApi();
    }
}
