/*
 * Builds EnvironmentInfoImpl with the real context and FelisCore preferences, a lifecycle driven
 * by hand, and doubles that fail on any call. The first test reads build facts from resources and
 * shows that the app token and the first-launch flag persist through preferences from one instance
 * to the next. The second test shows that country and language follow Locale.getDefault only after
 * a pause and a resume.
 */
package app.info

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.factory.LifecycleProvider
import app.injection.UidRetriever
import com.ixtenix.felis.core.info.AppBuildType
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnvironmentInfoTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
    private val defaultLocale = Locale.getDefault()

    private val owner = object : LifecycleOwner {
        // createUnsafe skips LifecycleRegistry's main-thread check, so the test thread can send
        // events.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    // Neither the UID nor the device facts are read by what this test asks.
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw AssertionError("${method.name} not expected")
        } as T

    /**
     * Each call makes a fresh instance, standing for a new process start; only the preferences
     * carry over between two instances.
     */
    private fun environmentInfo() = EnvironmentInfoImpl(
        object : LifecycleProvider {
            override val lifecycle: Lifecycle get() = owner.registry
        },
        context,
        unused<UidRetriever>(),
        AdvertisingIdInfoManager(context, Dispatchers.Unconfined, CoroutineScope(Dispatchers.Unconfined), dagger.Lazy { null }),
        dagger.Lazy { prefs },
        unused<DeviceInfo>(),
        Dispatchers.Unconfined,
    )

    // A graph built by an earlier test in this JVM may have written the same preferences file.
    @Before
    fun clearPreferences() {
        // commit writes synchronously, so the preferences are already empty when the test body
        // runs.
        prefs.edit().clear().commit()
    }

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun readsTheBuildFromResourcesAndKeepsTokenAndFirstLaunchAcrossStarts() = runBlocking {
        val first = environmentInfo()
        // The store group resource names this build; it is no sales store, so the type is GPLAY.
        assertEquals("chinageneral", first.appStoreGroup)
        assertEquals("chinageneral", first.buildName)
        assertEquals(AppBuildType.GPLAY, first.buildType)
        assertEquals(context.packageName, first.appId)
        assertTrue(first.isFirstLaunch())

        // A later start of the process sees the same token and no longer a first launch.
        val second = environmentInfo()
        // Both instances read the same preferences, so the second one finds the token and
        // first-launch mark the first one saved.
        assertEquals(first.appToken, second.appToken)
        assertFalse(second.isFirstLaunch())
    }

    @Test
    fun followsALocaleChangeOnlyAfterAPauseAndResume() {
        Locale.setDefault(Locale.CHINA)
        val info = environmentInfo()
        // The first resume reads the current locale, giving CN and zh here.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals("CN", info.countryCode)
        assertEquals("zh", info.appLanguage)

        Locale.setDefault(Locale.GERMANY)
        // Still CN: the change is not picked up while the lifecycle stays resumed.
        assertEquals("CN", info.countryCode)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals("DE", info.countryCode)
        // The locale code joins language and country with a hyphen, de-DE for GERMANY.
        assertEquals("de-DE", info.localeCode)
    }
}
