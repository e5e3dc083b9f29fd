package ads.video

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import viewability.FriendlyObstruction
import videonavigation.VideoNavigation

/**
 * Subclasses must supply all five members; this layout only declares them and adds no views
 * itself.
 */
abstract class VideoAdLayout(context: Context) : FrameLayout(context) {
    abstract val adView: View
    abstract val friendlyObstructions: Map<View, FriendlyObstruction>
    abstract val videoNavigation: VideoNavigation
    abstract val endCardView: View
    abstract val creativeMetadataContext: FloatPair
}
