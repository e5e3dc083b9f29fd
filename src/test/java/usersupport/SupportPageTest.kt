package usersupport

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.engine.EngineMessenger
import app.felis.di.ComponentLocator
import app.usersupport2.UserSupportModule
import backend.BackendServer
import backend.RemoteConfigRoute
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork
import testing.navigationActivity
import testing.signWithTestValue

/**
 * User support from the remote config, as the engine's binding drives it: a config that says a
 * new message is pending is announced to the engine; the support page then opens in the web view
 * with the app's signed query parameters, and the pending flag is cleared.
 */
@RunWith(ProcessStartRunner::class)
class SupportPageTest {

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }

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
        val activity = navigationActivity().get()
        val messages = CopyOnWriteArrayList<String>()
        val engine = object : EngineMessenger {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                messages += "$methodName $data"
            }
            override fun onLoaded() = Unit
            override fun onStarted() = Unit
        }
        val userSupport = UserSupportRegistry.registry
            .getOrCreate(activity) { UserSupportModule(AppServices.instance, activity) }.createPresenter()
        val binding = UserSupportBindingFactory({ engine }, { userSupport }).get() as UserSupportBindingImpl

        runUntil { messages.isNotEmpty() }
        assertEquals(listOf("_OnUserSupportMessagePendingChange true"), messages)

        binding.showCenter()
        runUntil { activity.findViewById<WebView>(R.id.webview_item) != null }
        assertEquals(listOf("_OnUserSupportMessagePendingChange true", "_OnUserSupportMessagePendingChange false"), messages)
        val page = Uri.parse(shadowOf(activity.findViewById<WebView>(R.id.webview_item)).lastLoadedUrl)
        assertEquals(helpUrl, page.buildUpon().clearQuery().build().toString())
        val uid = ComponentLocator.countryManager.uid
        assertEquals(uid, page.getQueryParameter("uid"))
        assertEquals("signed-$uid-${page.getQueryParameter("t")}", page.getQueryParameter("s"))
    }
}
