/*
 * Attaches a banner view holder to a parent view group and creates, on the first attach, a
 * WrapBannerAdapter that carries the injected AppServiceBundle as its services.
 */
package ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import ads.presenter.AppServiceBundle;

public final class AdjustableBannerAppContainer extends BaseBannerContainer {
    public final AppServiceBundle settings;

    public AdjustableBannerAppContainer(AppServiceBundle appServices) {
        this.settings = appServices;
    }

    @Override
    public final void attach(Activity activity, ViewGroup parentViewGroup) {
        // A null parent is rejected before viewGroup or adContainer is changed.
        if (parentViewGroup == null) {
            throw new IllegalArgumentException("AdjustableBannerAppContainer must not be null!");
        }
        this.viewGroup = parentViewGroup;
        // Later attaches only swap the parent; the existing adapter and its services are kept.
        if (this.adContainer == null) {
            WrapBannerAdapter bannerAdContainer = new WrapBannerAdapter(activity);
            bannerAdContainer.services = this.settings;
            this.adContainer = bannerAdContainer;
        }
    }
}
