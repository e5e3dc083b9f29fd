package ads.banner;

import ads.presenter.AppServiceBundle;

public final class BannerAppContainerFactory implements gp.c_2<BannerAppContainer> {
    public final gp.e_2 settingsProvider;

    public BannerAppContainerFactory(gp.e_2 provider2) {
        this.settingsProvider = provider2;
    }

    /**
     * Each get builds a new container with the current AppServiceBundle.
     */
    @Override
    public Object get() {
        return new BannerAppContainer((AppServiceBundle) this.settingsProvider.get());
    }
}
