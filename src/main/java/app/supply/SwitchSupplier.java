/*
 * Provider whose kind, fixed at construction, picks what get returns from the AppServices source.
 */
package app.supply;

import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;

import inject.Provider2;

public final class SwitchSupplier implements Provider2<Object> {
    public final int kind;
    public final AppServices source;

    public SwitchSupplier(AppServices appServices, int kind) {
        this.kind = kind;
        this.source = appServices;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.source.getNetworkService();
            // Any kind other than 0 lands here; source must be an ApplicationComponent or the cast
            // throws ClassCastException.
            default:
                return ((ApplicationComponent) this.source).context;
        }
    }
}
