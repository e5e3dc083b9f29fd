/*
 * Bundles five zero-argument actions into one supplier class, chosen by arity, with receiver and
 * param cast to whatever the branch needs. The branches build a VideoNavigation, pick or build the
 * renderer object for a fullscreen controller, start an OM session for an MRAID bridge, look up
 * another package's class loader, or forward an activity's onCreate. Every arity of 4 or more, and
 * every negative arity, takes the onCreate path.
 */
package ads.video2

import ad.mraid.FullscreenController
import ad.mraid.MraidBridge
import ad.mraid.RendererState
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.u_2
import app.fullscreen2.ResultSender
import com.ixtenix.felis.MainActivity
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.mytalkingtomfriends2.aligames.R
import java.util.Objects
import video.navigation.VideoNavigation

class ActionSupplier0(
    val arity: Int,
    val receiver: Any?,
    val param: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (arity) {
        0 -> VideoNavigation(
            controller = receiver as VideoPlayerView,
            activity = param as Activity?,
        )
        1 -> {
            val controller = receiver as FullscreenController
            // An ObjectTarget supplies its host object as is, and a UrlTarget gets a new
            // MraidBridge starting EXPANDED. Any other tag, including null, throws. param must be
            // the lifecycle owner, and controller.events.value must hold a ResultSender.
            when (val target = controller.adTag) {
                is RendererTarget.ObjectTarget -> target.hostObject
                is RendererTarget.UrlTarget -> MraidBridge(
                    activity = controller.activity,
                    url = target.text,
                    defaultState = RendererState.EXPANDED,
                    lifecycleOwner = param as u_2,
                    resultSender = controller.events.value as ResultSender,
                    adSettings = target.settings,
                )
                else -> throw IllegalArgumentException(
                    "AdTag is required."
                )
            }
        }
        2 -> {
            val bridge = receiver as MraidBridge
            // The ResultSender gets 0 only when preloadInBackground is exactly true; null counts
            // as false.
            if (bridge.settings.preloadInBackground == true) {
                (param as ResultSender).send(0)
            }
            val omSettings = bridge.settings.omSettings
            if (omSettings.enabled) {
                val isActive = cc.a_2.a.a
                val webView = bridge.webView
                if (!isActive) {
                    // When the flag read from cc.a_2.a.a is false, cc.a_2.a is called with the
                    // application context before any session is built.
                    cc.a_2.a(webView.context.applicationContext)
                }
                val creativeType = dc.f_2.HTML_DISPLAY
                val owner = dc.j_2.JAVASCRIPT
                val sessionConfig = dc.c_2.a(creativeType, owner, owner)
                val partnerName = omSettings.partnerName
                // TextUtils.isEmpty treats null and "" alike, so a missing partner name or version
                // aborts with IllegalArgumentException before any session exists.
                if (TextUtils.isEmpty(partnerName)) {
                    throw IllegalArgumentException("Name is null or empty")
                }
                val partnerVersion = omSettings.partnerVersion
                if (TextUtils.isEmpty(partnerVersion)) {
                    throw IllegalArgumentException("Version is null or empty")
                }
                val partner = dc.k_2(partnerName, partnerVersion)
                z9.a_2.k(webView, "WebView is null")
                // The session is built from the HTML-display config and the partner and web view,
                // then session.d is called with that web view.
                val session = dc.b_2.b(sessionConfig, dc.d_2(partner, webView, null, null, dc.e_2.HTML))
                session.d(webView)
                Objects.toString(webView)
                val activity = bridge.activity
                val navidadMainControlsLayout = activity.findViewById<LinearLayout>(R.id.navidad_main_controls_layout)
                val closePurpose = dc.g_2.CLOSE_AD
                // findViewById returns null when the current layout has no such view, so each
                // control is registered only if it exists. The controls layout and close button
                // both use CLOSE_AD, and the sound button uses OTHER.
                if (navidadMainControlsLayout != null) {
                    session.a(navidadMainControlsLayout, closePurpose, "This is the close ad button")
                }
                val closeButton = activity.findViewById<View>(R.id.navidad_close_button)
                if (closeButton != null) {
                    session.a(closeButton, closePurpose, "This is the close ad button")
                }
                val soundButton = activity.findViewById<View>(R.id.navidad_sound_button)
                if (soundButton != null) {
                    session.a(soundButton, dc.g_2.OTHER, "This is the mute sound button")
                }
                // session.f runs only after every view has been registered, and the session is
                // then kept on the bridge as omSession.
                session.f()
                bridge.omSession = session
            } else {
                Objects.toString(bridge.openMeasurementInfo.value)
            }
            Unit
        }
        3 -> {
            val context = param as Context
            // Resolves the class loader of the Google Play services package.
            val result = runCatching {
                // Flags 3 combine CONTEXT_INCLUDE_CODE (1) and CONTEXT_IGNORE_SECURITY (2), which
                // lets the returned context expose a class loader for that package's code.
                context.createPackageContext("com.google.android.gms", 3)?.classLoader
            }
            result.exceptionOrNull()
            // The Result itself is returned, so a failure such as the package being absent travels
            // inside it instead of being thrown.
            result
        }
        else -> MainActivity.forwardOnCreate(receiver as MainActivity, param as Bundle?)
    }
}
