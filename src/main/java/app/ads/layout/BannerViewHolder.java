package app.ads.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.presenter.AppServiceBundle;
import app.ads3.AdEventListener;

/**
 * Holds the app's container of one banner or MREC slot and the AdContainer placed in it, and shows
 * the network's ad view there. Subclasses attach to the app's container (creating their
 * AdContainer once) and take the ad view from the adapter. Written from its subclasses
 * (BaseBannerContainer, MrecBannerHost, MrecAdProvider) and its callers (BannerController and
 * its tasks, MrecAdUnit).
 */
public abstract class BannerViewHolder<T extends AdAdapter> {
    public ViewGroup viewGroup;
    public AdContainer<T> adContainer;
    /** The network's ad view now shown, null while none is. */
    public View adView;
    /** Set while the unit is on (the placeholders are hidden), cleared while it is off. */
    public boolean adHidden;

    public abstract void attach(Activity activity, ViewGroup parentViewGroup);

    public abstract View getProviderAdView(AdAdapter adapter, AdEventListener adEventListener);

    /**
     * Shows the adapter's ad view in the attached container; a null adapter shows the slot
     * without an ad. Does nothing before attach.
     */
    @SuppressWarnings("unchecked")
    public void displayAd(AdAdapter adapter, AppServiceBundle services, AdUnits adUnits, AdEventListener listener) {
        AdContainer<T> container = adContainer;
        ViewGroup parent = viewGroup;
        if (container == null || parent == null) {
            return;
        }
        container.addTo(parent);
        View view = adapter == null ? null : getProviderAdView(adapter, listener);
        container.showAd((T) adapter, view);
        adView = view;
    }

    /** The slot leaves the displaying state (hidden or paused): its views are hidden. */
    public void onDisplayStateChanged(AppServiceBundle services, AdUnits adUnits) {
        if (adContainer != null) {
            adContainer.layout.setVisibility(View.GONE);
        }
    }

    /** Takes the ad and the container's layout out of the app's container. */
    public void clear() {
        AdContainer<T> container = adContainer;
        if (container != null) {
            container.adLayout.removeAllViews();
            if (container.layout.getParent() != null) {
                ((ViewGroup) container.layout.getParent()).removeView(container.layout);
            }
        }
        adView = null;
    }
}
