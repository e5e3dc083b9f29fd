package rtb.adapter

import android.view.ViewGroup

/**
 * The container an ad is presented in: O7AdsNavidad and the dream bubble wrap their view group in
 * it, and the banner controller adds the banner view to [view].
 */
class RtbBidHandler(@JvmField val view: ViewGroup? = null)
