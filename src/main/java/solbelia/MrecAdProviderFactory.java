/*
 * Dagger factory that returns a new MrecAdProvider on each get(); Holder.INSTANCE is one shared
 * factory, created when Holder is first used.
 */
package solbelia;

import dagger.internal.Factory;

public final class MrecAdProviderFactory implements Factory<MrecAdProvider> {
    @Override // dagger.internal.Factory
    public MrecAdProvider get() {
        return new MrecAdProvider();
    }

    public static final class Holder {
        public static final MrecAdProviderFactory INSTANCE = new MrecAdProviderFactory();
    }
}
