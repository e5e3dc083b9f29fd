/*
 * Factory whose get() builds a new migration object on every call; Holder.INSTANCE holds one
 * shared factory, created when Holder is first used.
 */
package app.analytics3;

import gp.c_2;

public final class ServiceFactory implements c_2<AppsFlyerPreferenceMigration> {
    @Override // gp.c_2
    public AppsFlyerPreferenceMigration get() {
        return new AppsFlyerPreferenceMigration();
    }

    public static final class Holder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
