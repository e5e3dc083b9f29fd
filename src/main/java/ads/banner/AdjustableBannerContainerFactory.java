package ads.banner;

import ads.presenter.AppServiceBundle;

public final class AdjustableBannerContainerFactory implements dagger.internal.Factory<AdjustableBannerAppContainer> {
    public final dagger.internal.Provider settingsProvider;

    public AdjustableBannerContainerFactory(dagger.internal.Provider provider2) {
        this.settingsProvider = provider2;
    }

    /**
     * Each get builds a new container with the AppServiceBundle the provider returns at that moment.
     */
    @Override
    public AdjustableBannerAppContainer get() {
        AppServiceBundle appServices = (AppServiceBundle) this.settingsProvider.get();
        return new AdjustableBannerAppContainer(appServices);
    }
}
