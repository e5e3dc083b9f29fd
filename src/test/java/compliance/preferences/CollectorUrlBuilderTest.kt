/*
 * Checks the consent page URL that CollectorUrlBuilder builds. By default it points at the bundled
 * assets page, carrying uid, language and initiator as query parameters and the collector id plus
 * "/" as the fragment. Once the remote-availability preference is saved as true, the same builder
 * instance points at the storage page instead, so the preference is read on each buildUrl call.
 */
package compliance.preferences

import android.net.Uri
import app.callbacks.ComplianceSettingsRepository
import app.config3.InitConfig
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.JsonParserImpl
import tortemex.SharedPreferenceMigrator

@RunWith(RobolectricTestRunner::class)
class CollectorUrlBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreferencesDataProvider(
        context, SharedPreferenceMigrator, JsonParserImpl { Moshi.Builder().add(DynamicJsonAdapter).build() },
        CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined,
    )
    /**
     * The first argument, "all", is what shows up as the fragment "all/".
     */
    private val builder = CollectorUrlBuilder(
        "all",
        initiator = Initiator.INSTALL,
        complianceSettingsRepository = ComplianceSettingsRepository(InitConfig("user-1", null, "s-1", "zh", analyticsEnabledByDefault = false)),
        sharedPreferencesDataProvider = prefs,
    )

    @Test
    fun pageComesFromTheBundledAssetsUntilARemoteWebAppIsUnpacked() {
        val bundled = Uri.parse(builder.buildUrl(context))
        assertEquals("/assets/o7compliance/index.html", bundled.path)
        assertEquals("all/", bundled.fragment)
        // uid comes from the InitConfig's first argument, aL from its language, and iS from the
        // initiator's name.
        assertEquals("user-1", bundled.getQueryParameter("uid"))
        assertEquals("zh", bundled.getQueryParameter("aL"))
        assertEquals("INSTALL", bundled.getQueryParameter("iS"))

        // Saving this flag as true switches the next buildUrl call to the storage path.
        prefs.saveValue(true, "O7Compliance_IsRemoteZalraVioAvailable")
        assertTrue(builder.buildUrl(context).startsWith("https://appassets.androidplatform.net/storage/o7compliance/index.html"))
    }
}
