package solbelia;

import gp.c_2;

/**
 * get() returns a new provider on every call. The shared factory is held in Holder.
 */
public final class MrecAdProviderFactory implements c_2<MrecAdProvider> {
    @Override // gp.c_2
    public MrecAdProvider get() {
        return new MrecAdProvider();
    }

    public static final class Holder {
        public static final MrecAdProviderFactory INSTANCE = new MrecAdProviderFactory();
    }
}
