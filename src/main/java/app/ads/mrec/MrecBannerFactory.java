package app.ads.mrec;

import gp.c_2;

public final class MrecBannerFactory implements c_2<MrecBannerHost> {

    /**
     * Every get() returns a new host; only the factory is shared.
     */
    @Override public final Object get() { return new MrecBannerHost(); }

    public static final class SingletonHolder {
        public static final MrecBannerFactory INSTANCE = new MrecBannerFactory();
    }
}
