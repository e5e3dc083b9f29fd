/*
 * Lays out MREC ads in an ad container so that the ad fills its parent and the ad label takes no
 * space.
 */
package solbelia

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ads.layout.AdContainer
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import androidx.core.util.Pair as c_2

internal class MrecAdConfigurator(
    activity: Activity,
) : AdContainer<AdAdapter>(activity) {

    /**
     * MATCH_PARENT in both dimensions gives the ad the container's full width and height.
     */
    override fun getAdSize(): c_2<Int, Int> {
        return c_2(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * A zero-by-zero size leaves no room for an ad label.
     */
    override fun getAdLabelSize(): c_2<Int, Int> {
        return c_2(
            0,
            0
        )
    }

    override fun configureAd(adapter: AdAdapter, ad: RelativeLayout) {
        // The cast is the only step; an adapter that is not an MrecAdAdapter throws
        // ClassCastException.
        adapter as MrecAdAdapter
    }

    override fun configureAdLabel(adapter: AdAdapter, adLabelIcon: FrameLayout) {
        adapter as MrecAdAdapter
    }

}
