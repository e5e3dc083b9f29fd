package app.ads.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.presenter.AppServiceBundle;
import logging.MiscUtils;

/**
 * The views of one ad slot: a ConstraintLayout that holds the ad (in a RelativeLayout), its label
 * (a FrameLayout) and two placeholders, the default and the alternate one, shown in the ad's
 * place while the unit is off. Subclasses size the ad and the label and lay out the ad for its
 * adapter. Written from its subclasses (FixedBannerAdapter, WrapBannerAdapter, the MREC
 * configurators) and its callers (BannerViewHolder, BannerController, AdVisibilityHelper).
 */
public abstract class AdContainer<T extends AdAdapter> {
    private final Activity activity;
    public AppServiceBundle services;
    public final ConstraintLayout layout;
    public final RelativeLayout adLayout;
    public final FrameLayout adLabel;
    public final View defaultView;
    public final View alternateView;
    public boolean useAlternateView;
    public boolean isAdVisible = true;

    public AdContainer(Activity activity) {
        this.activity = activity;
        layout = new ConstraintLayout(activity);
        adLayout = new RelativeLayout(activity);
        adLabel = new FrameLayout(activity);
        defaultView = new View(activity);
        alternateView = new View(activity);
        defaultView.setVisibility(View.GONE);
        alternateView.setVisibility(View.GONE);
        adLayout.setId(View.generateViewId());
        // The label sits on top of the parent, the ad below the label.
        ConstraintLayout.LayoutParams labelParams = new ConstraintLayout.LayoutParams(-2, -2);
        labelParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        labelParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        labelParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        adLabel.setId(View.generateViewId());
        layout.addView(adLabel, labelParams);
        ConstraintLayout.LayoutParams adParams = new ConstraintLayout.LayoutParams(-2, -2);
        adParams.topToBottom = adLabel.getId();
        adParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        adParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layout.addView(adLayout, adParams);
        layout.addView(defaultView, new ConstraintLayout.LayoutParams(adParams));
        layout.addView(alternateView, new ConstraintLayout.LayoutParams(adParams));
    }

    public final Activity getActivity() {
        return activity;
    }

    /** The ad's size (width, height); positive values are dp, others layout constants. */
    public abstract Pair<Integer, Integer> getAdSize();

    /** The label's size (width, height), as getAdSize. */
    public abstract Pair<Integer, Integer> getAdLabelSize();

    public abstract void configureAd(T adapter, RelativeLayout adLayout);

    public abstract void configureAdLabel(T adapter, FrameLayout adLabel);

    public final View getAdView() {
        return adLayout;
    }

    /** The placeholder in use: the alternate one when useAlternateView is set. */
    public final View getPlaceholderView() {
        return useAlternateView ? alternateView : defaultView;
    }

    /** Puts the container's layout into parent, out of any earlier parent. */
    public final void addTo(ViewGroup parent) {
        if (layout.getParent() == parent) {
            return;
        }
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, new ViewGroup.LayoutParams(-1, -2));
    }

    /** Shows adView for adapter in the ad slot; a null view leaves the slot empty. */
    public final void showAd(T adapter, View adView) {
        layout.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        if (adView == null) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        applySize(adLayout, getAdSize());
        applySize(adLabel, getAdLabelSize());
        adLayout.addView(adView, new RelativeLayout.LayoutParams(-1, -1));
        configureAd(adapter, adLayout);
        configureAdLabel(adapter, adLabel);
        adLayout.setVisibility(isAdVisible ? View.VISIBLE : View.GONE);
    }

    private static void applySize(View view, Pair<Integer, Integer> size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.first > 0 ? MiscUtils.dpToPx(size.first) : size.first;
        params.height = size.second > 0 ? MiscUtils.dpToPx(size.second) : size.second;
        view.setLayoutParams(params);
    }
}
