package ads.banner;

import ads.presenter.AppServiceBundle;

public final class AdjustableBannerContainerFactory implements gp.c_2<AdjustableBannerAppContainer> {
    public final gp.e_2 settingsProvider;

    public AdjustableBannerContainerFactory(gp.e_2 provider2) {
        this.settingsProvider = provider2;
    }

    /**
     * Each get builds a new container with the AppServiceBundle the provider returns at that moment.
     */
    @Override
    public Object get() {
        AppServiceBundle appServices = (AppServiceBundle) this.settingsProvider.get();
        return new AdjustableBannerAppContainer(appServices);
    }
}
