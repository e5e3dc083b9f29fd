package compliance.renderer

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ApplicationComponent
import app.di.AppHolder
import app.di.ComplianceModule
import app.settings.AdsConfig
import app.settings.AdvertisingIdImplementation
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.ixtenix.compliance.api.Compliance
import kotlinx.coroutines.runBlocking
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import testing.GraphStatics
import testing.mainFrameGet
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentPageTest {
    private val statics = GraphStatics()
    private val complianceModule = AppHolder.instance

    @After
    fun restoreGraph() {
        statics.restore()
        AppHolder.instance = complianceModule
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app's compliance, initialized for a user, with the backend's state naming one consent page. */
    private fun initialize(page: SubjectPreferenceCollector): Pair<Compliance, ComplianceModule> {
        val application = RuntimeEnvironment.getApplication()
        val component = ApplicationComponent(MiscUtils(), application, application)
        statics.set(component)
        val compliance = component.complianceProvider.get() as Compliance
        compliance.initialize(application, AdsConfig("uid", null, null, "en", AdvertisingIdImplementation.DISABLE, debugMode = false))
        idle()
        val module = AppHolder.instance!!
        // The bundled web app: an earlier test in this process may have stored a downloaded one as available.
        module.sharedPreferencesStore.get().saveValue(false, "O7Compliance_IsRemoteZalraVioAvailable")
        runBlocking {
            module.repositoryProvider.get().persistComplianceModuleConfig(ComplianceModuleConfig(subjectPreferenceCollectors = listOf(page)))
        }
        return compliance to module
    }

    @Test
    fun installConsentPageIsShownFromTheBundledWebAppAndItsAnswerIsStored() {
        // The backend's state names the install page; the install left INSTALL as the initiator.
        val (compliance, module) = initialize(SubjectPreferenceCollector("pipl", "1", "pipl", listOf(Initiator.INSTALL)))
        val prefs = module.sharedPreferencesStore.get()
        prefs.setPreferenceCollectionInitiator(Initiator.INSTALL.name)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var collected = false
        compliance.collectPreferencesIfNeeded(activity) { collected = true }
        idle()

        // The page is loaded from the bundled web app, with the bridge in place before it runs.
        val manager = module.cookieHandleFactory.get()
        val webView = manager.getWebView()!!
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://appassets.androidplatform.net/assets/o7compliance/index.html"))
        val page = (shadowOf(webView).webViewClient as LocalAssetWebViewClient).shouldInterceptRequest(webView, mainFrameGet(url))!!
        assertTrue(page.data.bufferedReader().readText().contains("bridge.getComplianceModuleData()"))
        val bridge = shadowOf(webView).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface

        // The page's part: it asks for its data, and says it is shown once it has it.
        bridge.getComplianceModuleData()
        idle()
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:compliance.onComplianceModuleData(\""))
        bridge.onShown("""{"screenId":"pipl","backgroundColor":"#FFFFFF"}""")
        idle()

        // Only now does the consent screen open, showing that same web view.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ComplianceWebViewActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(ComplianceWebViewActivity::class.java, started).setup().get()
        assertSame(screen.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0), webView.parent)

        // Accept: the answer is stored, the screen closes and the start goes on.
        bridge.onResult("""{"id":"pipl","returnType":"success","payload":{"preferences":{"hasPIPLConsent":true}}}""")
        idle()
        assertTrue(prefs.isPrivacyConsentPassed())
        assertTrue(screen.isFinishing)
        assertTrue(collected)
    }

    @Test
    fun privacySettingsOpenTheSettingsPageOnceTheRegulationAllowsIt() {
        val (compliance, module) = initialize(SubjectPreferenceCollector("gdpr", "1", "gdpr", listOf(Initiator.PREFERENCE_SETTINGS)))
        // Until the backend's state names a regulation, the app is in protected mode: no settings.
        assertFalse(compliance.canShowPreferenceSettings())
        module.sharedPreferencesStore.get().saveValue(ComplianceMode.UNPROTECTED.name, "O7ComplianceEvent_ComplianceMode")
        assertTrue(compliance.canShowPreferenceSettings())

        // The one settings page is opened directly, from the bundled web app.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        compliance.showPreferenceSettings(activity)
        idle()
        val webView = module.cookieHandleFactory.get().getWebView()!!
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://appassets.androidplatform.net/assets/o7compliance/index.html"))
        val bridge = shadowOf(webView).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
        bridge.onShown("""{"screenId":"gdpr","backgroundColor":"#FFFFFF"}""")
        idle()
        assertEquals(ComplianceWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
