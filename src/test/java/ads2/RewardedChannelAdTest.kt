/*
 * Drives the rewarded channel controller through one whole ad, with Robolectric's main looper as
 * the only clock. loadAd initializes the channel SDK. startLoad together with bindActivity then
 * loads the ad and shows it in the activity's content view. Three seconds of looper time bring the
 * reward and the close. A recorder listener turns each callback into a label so the order can be
 * asserted.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup
import app.ads.LegislationData
import app.ads.api.AdLoadState
import app.ads.api.BannerListener
import app.legislation.AgeGateStatus
import app.model3.CodeText
import app.model3.ResultCode
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RewardedChannelAdTest {

    /**
     * Each BannerListener method records the label written beside it: pause stands for loaded,
     * refresh for requested, hide for reward and resume for close.
     */
    private class Recorder : BannerListener {
        val calls = mutableListOf<String>()
        override fun setAdListener(resultCode: ResultCode) { calls += "loadFailed" }
        override fun setSizeListener(sizeListener: CodeText) { calls += "failed:${sizeListener.code}" }
        override fun show() { calls += "show" }
        override fun hide() { calls += "reward" }
        override fun refresh() { calls += "requested" }
        override fun pause() { calls += "loaded" }
        override fun resume() { calls += "close" }
        override fun destroy() { calls += "click" }
    }

    @Test
    fun rewardedAdInitializesLoadsShowsRewardsAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = RewardedAdController()
        val states = mutableListOf<AdLoadState>()

        controller.loadAd(activity, LegislationData(false, AgeGateStatus.PASSED, false, false), { states += it }, { it.update() })
        // Initialization is posted to the main looper, and idling runs it before the state is
        // checked.
        ShadowLooper.idleMainLooper()
        assertTrue(states.single() is AdLoadState.Waiting)
        assertTrue(AdInitState.initialized)

        val listener = Recorder()
        controller.startLoad(activity, listener)
        controller.bindActivity(activity)
        ShadowLooper.idleMainLooper()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertEquals(listOf("loaded", "requested", "show"), listener.calls)
        assertEquals(1, content.childCount)

        // Advancing the looper three seconds runs the timed reward and close, and the close
        // removes the ad view.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(listOf("loaded", "requested", "show", "reward", "close"), listener.calls)
        assertEquals(0, content.childCount)
    }
}
