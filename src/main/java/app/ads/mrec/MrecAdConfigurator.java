/*
 * Fixes the layout of medium-rectangle ads: the ad is 300 by 250, its label 300 by 10, and the ad
 * is centred in its RelativeLayout, whose parent is stretched to full width.
 */
package app.ads.mrec;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;

import app.ads.layout.AdContainer;

import androidx.core.util.Pair;

public final class MrecAdConfigurator extends AdContainer<MrecAdAdapter> {

    public MrecAdConfigurator(Activity activity) {
        super(activity);
    }

    @Override
    public void configureAd(MrecAdAdapter mrecAdAdapter, RelativeLayout relativeLayout) {
        ((ConstraintLayout) relativeLayout.getParent()).setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        // 17 is Gravity.CENTER, which combines CENTER_HORIZONTAL (1) and CENTER_VERTICAL (16).
        relativeLayout.setGravity(17);
    }

    /**
     * The label frame is left as it is.
     */
    @Override
    public void configureAdLabel(MrecAdAdapter mrecAdAdapter, FrameLayout aolFrameLayout) {
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        return new Pair<>(300, 250);
    }

    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        return new Pair<>(300, 10);
    }
}
