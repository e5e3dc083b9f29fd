package ad.mraid

import android.app.Activity
import android.view.View
import android.webkit.WebView
import app.fullscreen2.ResultSender
import app.fullscreen2.removeFromParent
import com.iab.omid.library.app.Omid
import com.iab.omid.library.app.adsession.AdSession
import com.iab.omid.library.app.adsession.AdSessionConfiguration
import com.iab.omid.library.app.adsession.AdSessionContext
import com.iab.omid.library.app.adsession.CreativeType
import com.iab.omid.library.app.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.app.adsession.Owner
import com.iab.omid.library.app.adsession.Partner
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.CoroutineScope

/**
 * One MRAID creative in a web view: loads the creative's HTML, takes the commands its script sends
 * through the JavaScript bridge (CommandHandler) and, once the page is drawn, tells the creative
 * its MRAID state (MraidWebViewClient). Results go to [events] as renderer result codes.
 * Written from its callers: the MRAID renderers, CommandHandler, ErrorReporter and the web view client.
 */
class MraidBridge(
    val activity: Activity,
    val htmlContent: String,
    val state: RendererState,
    val scope: CoroutineScope,
    val events: ResultSender,
    val settings: RendererSettings,
) {
    /** Set by the full-screen host: the creative closed itself or failed. */
    var onClose: (() -> Unit)? = null
    var onRewardGranted: (() -> Unit)? = null
    var omSession: AdSession? = null
    private var loaded = false

    /** Inline only when neither expanded nor full screen. */
    val placement: Placement by lazy {
        if (state != RendererState.EXPANDED && settings.isFullscreen != true) Placement.INLINE else Placement.INTERSTITIAL
    }

    private val adSize by lazy { AdSizeCalculator(activity, placement) }

    val view: WebView by lazy {
        WebView(activity).apply {
            settings.javaScriptEnabled = true
            if (this@MraidBridge.settings.userAgent.isNotEmpty()) {
                settings.userAgentString = this@MraidBridge.settings.userAgent
            }
            val client = MraidWebViewClient(
                scope, this@MraidBridge.settings, adSize, state, placement, ::onPageDrawn,
                ErrorReporter(events, this@MraidBridge),
            )
            webViewClient = client
            setOnTouchListener(TouchFocusListener(client))
            addJavascriptInterface(JsBridge(CommandHandler(events, this@MraidBridge, this)), "MraidBridge")
        }
    }

    /** Loads the creative the first time; the page reports itself through the web view client. */
    fun show() {
        if (loaded) return
        loaded = true
        view.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    /** Detaches the creative from the container it was shown in, so another host can take it. */
    fun releaseRenderer() {
        view.removeFromParent()
    }

    fun pause() = view.onPause()

    fun resume() = view.onResume()

    fun release() {
        omSession?.finish()
        omSession = null
        view.removeFromParent()
        view.destroy()
    }

    /**
     * The page is drawn: a creative preloaded in the background reports that it loaded, and an
     * Open Measurement session starts on the web view when the settings enable it.
     */
    private fun onPageDrawn() {
        if (settings.preloadInBackground == true) {
            events.send(0)
        }
        val omSettings = settings.omSettings
        if (!omSettings.enabled) return
        if (!Omid.isActive()) {
            Omid.activate(view.context.applicationContext)
        }
        val partner = Partner.createPartner(omSettings.partnerName, omSettings.partnerVersion)
        val configuration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.HTML_DISPLAY, Owner.JAVASCRIPT, Owner.JAVASCRIPT,
        )
        val session = AdSession.createAdSession(
            configuration, AdSessionContext.createHtmlAdSessionContext(partner, view, null, null),
        )
        session.registerAdView(view)
        activity.findViewById<View>(R.id.navidad_close_button)?.let {
            session.addFriendlyObstruction(it, FriendlyObstructionPurpose.CLOSE_AD, "This is the close ad button")
        }
        session.start()
        omSession = session
    }
}
