/*
 * Attaches a banner view holder to a parent view group and creates, on the first attach, a
 * FixedBannerAdapter that gets the injected AppServiceBundle as its services.
 */
package ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import ads.presenter.AppServiceBundle;

public final class BannerAppContainer extends BaseBannerContainer {
    public final AppServiceBundle settings;

    public BannerAppContainer(AppServiceBundle settings) {
        this.settings = settings;
    }

    @Override
    public final void attach(Activity activity, ViewGroup parentViewGroup) {
        if (parentViewGroup == null) {
            throw new IllegalArgumentException("BannerAppContainer must not be null!");
        }
        this.viewGroup = parentViewGroup;
        // The adapter is built once; attaching again keeps it and only replaces viewGroup.
        if (this.adContainer == null) {
            FixedBannerAdapter bannerAdContainer = new FixedBannerAdapter(activity);
            bannerAdContainer.services = this.settings;
            this.adContainer = bannerAdContainer;
        }
    }
}
