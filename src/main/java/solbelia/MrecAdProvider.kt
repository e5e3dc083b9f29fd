/*
 * Holds the view group that shows MREC ads and hands out each adapter's ad view.
 */
package solbelia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ads.layout.BannerViewHolder
import app.ads3.AdAdapterShowCallback
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

class MrecAdProvider : BannerViewHolder<AdAdapter>() {

    override fun attach(activity: Activity, appAdContainer: ViewGroup?) {
        // A null container is rejected before any state changes.
        if (appAdContainer == null)
            throw IllegalArgumentException("appAdContainer must not be null!")

        // Views left in the previously attached group are removed before the new container
        // replaces it.
        viewGroup?.removeAllViews()

        viewGroup = appAdContainer

        // The configurator is created once and kept across later attaches.
        if (adContainer == null) {
            adContainer = MrecAdConfigurator(activity)
        }
    }

    override fun getProviderAdView(adapter: AdAdapter, intervalAdDisplayCallback: AdAdapterShowCallback): View? {
        // An adapter that is not an MrecAdAdapter throws ClassCastException here.
        val mrecAdapter = adapter as MrecAdAdapter
        return mrecAdapter.getAdView(intervalAdDisplayCallback)
    }

}
