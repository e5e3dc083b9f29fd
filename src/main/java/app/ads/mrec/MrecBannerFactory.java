/*
 * Dagger factory that creates a new MrecBannerHost on every get(); SingletonHolder keeps one
 * shared factory, created when INSTANCE is first accessed.
 */
package app.ads.mrec;

import dagger.internal.Factory;

public final class MrecBannerFactory implements Factory<MrecBannerHost> {

    @Override public final MrecBannerHost get() { return new MrecBannerHost(); }

    public static final class SingletonHolder {
        public static final MrecBannerFactory INSTANCE = new MrecBannerFactory();
    }
}
