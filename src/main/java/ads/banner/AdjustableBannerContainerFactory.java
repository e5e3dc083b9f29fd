package ads.banner;

import ads.presenter.AppServices;

public final class AdjustableBannerContainerFactory implements gp.c_2<AdjustableBannerAppContainer> {
    public final gp.e_2 settingsProvider;

    public AdjustableBannerContainerFactory(gp.e_2 provider2) {
        this.settingsProvider = provider2;
    }

    /**
     * Each get builds a new container with the AppServices the provider returns at that moment.
     */
    @Override
    public Object get() {
        AppServices appServices = (AppServices) this.settingsProvider.get();
        return new AdjustableBannerAppContainer(appServices);
    }
}
