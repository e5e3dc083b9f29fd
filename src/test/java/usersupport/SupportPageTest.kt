package usersupport

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import backend.BackendServer
import backend.RemoteConfigRoute
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.closePostLoadingDialog
import testing.connectNetwork
import testing.delivered
import testing.mainActivity
import testing.signWithTestValue
import testing.waitFor

/**
 * User support from the remote config, as the engine drives it through MainActivity's
 * getUserSupportBinding: a config that says a new message is pending is announced to the engine;
 * the support page then opens in the web view with the app's signed query parameters, and the
 * pending flag is cleared.
 */
@RunWith(ProcessStartRunner::class)
class SupportPageTest {

    private fun pending() = delivered().filter { "_OnUserSupportMessagePendingChange" in it }.map { it.substringAfter("._") }

    @Test
    fun aPendingMessageIsAnnouncedAndTheSupportPageOpensSigned() {
        // This backend's config has a support page, with a new message waiting.
        val helpUrl = "${BackendServer.baseUrl}support/help"
        BackendServer.route("/rest/talkingFriends/v5") { request ->
            val config = RemoteConfigRoute.respond(request)
            BackendServer.Response(config.code, config.body.dropLast(1) +
                ""","userSupport":{"helpUrl":"$helpUrl","feedbackUrl":"${helpUrl}/form","enabled":true}}""")
        }
        signWithTestValue(AppServices.instance as ApplicationComponent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        connectNetwork(RuntimeEnvironment.getApplication())
        val activity = mainActivity().get()
        activity.closePostLoadingDialog()

        waitFor(stepMillis = 500, seconds = 20) { pending().isNotEmpty() }
        assertEquals(listOf("OnUserSupportMessagePendingChange(true)"), pending())

        (activity.getUserSupportBinding() as UserSupportBindingImpl).showCenter()
        waitFor(stepMillis = 500, seconds = 20) { activity.findViewById<WebView>(R.id.webview_item) != null }
        assertEquals(listOf("OnUserSupportMessagePendingChange(true)", "OnUserSupportMessagePendingChange(false)"), pending())
        val page = Uri.parse(shadowOf(activity.findViewById<WebView>(R.id.webview_item)).lastLoadedUrl)
        assertEquals(helpUrl, page.buildUpon().clearQuery().build().toString())
        val uid = ComponentLocator.countryManager.uid
        assertEquals(uid, page.getQueryParameter("uid"))
        assertEquals("signed-$uid-${page.getQueryParameter("t")}", page.getQueryParameter("s"))
    }
}
