/*
 * Dagger factory that keeps a provider of settings and builds a BannerAppContainer from it.
 */
package ads.banner;

import ads.presenter.AppServiceBundle;

public final class BannerAppContainerFactory implements dagger.internal.Factory<BannerAppContainer> {
    /**
     * The raw provider's result is cast at get time, so a wrong type fails there with
     * ClassCastException.
     */
    public final dagger.internal.Provider settingsProvider;

    public BannerAppContainerFactory(dagger.internal.Provider provider2) {
        this.settingsProvider = provider2;
    }

    /**
     * Each get builds a new container with the current AppServiceBundle.
     */
    @Override
    public BannerAppContainer get() {
        return new BannerAppContainer((AppServiceBundle) this.settingsProvider.get());
    }
}
