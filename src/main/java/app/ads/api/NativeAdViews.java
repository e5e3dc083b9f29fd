/*
 * Unpacks a string-keyed map of views into eight fixed view fields used to lay out a native ad.
 * Each field is read once, at construction, and never changes afterwards.
 */
package app.ads.api;

import android.view.View;

import java.util.Map;

public final class NativeAdViews {
    public final View containerView;
    public final View iconView;
    public final View titleView;
    public final View descriptionView;
    public final View mediaView;
    public final View ctaButtonView;
    public final View adChoicesView;
    public final View adFlagView;

    /**
     * Keys must match exactly, and a field is null when its key is absent or maps to null. For
     * example, a map holding only "NativeAdsTitleLabel" fills titleView and leaves the other seven
     * fields null. A null map throws NullPointerException at the first containsKey call.
     */
    public NativeAdViews(Map<String, View> viewMap) {
        this.containerView = viewMap.containsKey("NativeAdsContainerView") ? viewMap.get("NativeAdsContainerView") : null;
        this.iconView = viewMap.containsKey("NativeAdsIconView") ? viewMap.get("NativeAdsIconView") : null;
        this.titleView = viewMap.containsKey("NativeAdsTitleLabel") ? viewMap.get("NativeAdsTitleLabel") : null;
        this.descriptionView = viewMap.containsKey("NativeAdsDescriptionLabel") ? viewMap.get("NativeAdsDescriptionLabel") : null;
        this.mediaView = viewMap.containsKey("NativeAdsMediaView") ? viewMap.get("NativeAdsMediaView") : null;
        this.ctaButtonView = viewMap.containsKey("NativeAdsCtaButton") ? viewMap.get("NativeAdsCtaButton") : null;
        this.adChoicesView = viewMap.containsKey("NativeAdsAdChoicesView") ? viewMap.get("NativeAdsAdChoicesView") : null;
        this.adFlagView = viewMap.containsKey("NativeAdsAdFlagView") ? viewMap.get("NativeAdsAdFlagView") : null;
    }
}
