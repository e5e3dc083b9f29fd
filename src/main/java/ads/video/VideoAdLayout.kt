/*
 * Abstract FrameLayout that each video ad layout extends to supply the ad view,
 * friendly-obstruction views with their purposes, navigation, an optional end card and creative
 * metadata.
 */
package ads.video

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.iab.omid.library.app.adsession.FriendlyObstructionPurpose
import video.ui.VideoNavigation

abstract class VideoAdLayout(context: Context) : FrameLayout(context) {
    abstract val adView: View
    abstract val friendlyObstructions: Map<View, FriendlyObstructionPurpose>
    abstract val videoNavigation: VideoNavigation
    abstract val endCardView: View?
    abstract val creativeMetadataContext: FloatPair
}
