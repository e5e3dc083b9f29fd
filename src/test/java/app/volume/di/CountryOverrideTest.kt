package app.volume.di

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import dranenia.ActivityScopeProvider
import inject.ContextHolder
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The engine's country override as MainActivityComponent builds it on the application graph: the
 * user's choice is kept in the core preferences, so a later binding reads it back.
 */
@RunWith(RobolectricTestRunner::class)
class CountryOverrideTest {

    @Test
    fun chosenCountryIsKeptForLaterReads() {
        val application = RuntimeEnvironment.getApplication()
        ComponentLocator.component = ApplicationComponent(MiscUtils(), application, application)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val factory = VolumeObserverFactory(ActivityScopeProvider(ContextHolder.create(activity)))
        val binding = factory.get()

        // No config loaded yet: nothing asks to offer the choice, and none is made.
        assertFalse(binding.mustShowCountryCodeOverride())
        assertNull(binding.getUserCountryCodeOverride())
        binding.setUserCountryCodeOverride("SI")
        // The choice is written on the preferences' own dispatcher: wait for it (at most 10 s).
        val deadline = System.currentTimeMillis() + 10_000
        while (factory.get().getUserCountryCodeOverride() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("SI", factory.get().getUserCountryCodeOverride())
    }
}
