/*
 * Each get call returns a new, independent guard; the nested holder exposes one shared factory
 * instance.
 */
package app.flag;

import inject.Provider;

public final class AtomicRunGuardFactory implements Provider<AtomicRunGuard> {

    @Override
    public AtomicRunGuard get() {
        return new AtomicRunGuard();
    }

    public static final class Holder {
        public static final AtomicRunGuardFactory instance = new AtomicRunGuardFactory();
    }
}
