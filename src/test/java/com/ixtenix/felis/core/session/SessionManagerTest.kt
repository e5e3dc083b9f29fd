/*
 * Checks that a session manager, built through its generated factory, follows the app's activity
 * lifecycle. Each test passes the factory Dagger provider instances and registers
 * SessionActivityCallbacks on the application, so a Robolectric activity's start and stop reach
 * the session. It then calls start and checks the results: the session id and its flags, the order
 * of listener calls, the id saved in preferences and the summary event the analytics tracker
 * receives.
 */
package com.ixtenix.felis.core.session

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.info.ExtendedEnvironmentInfo
import app.networking.JsonSerializer
import app.networking.MoshiJsonSerializer
import app.providers.CoroutineScopeProvider
import app.session.SessionFactory
import app.session.SessionFactoryProvider
import app.session.SessionManagerFactory
import com.squareup.moshi.Moshi
import dagger.internal.DelegateFactory
import dagger.internal.InstanceFactory
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    /**
     * Returns a JDK dynamic proxy for interface T whose every method returns null. It only works
     * for interfaces, and a method with a primitive return type would throw NullPointerException
     * when the null is unboxed.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * Sets the DelegateFactory's delegate to an InstanceFactory before returning it, so its get()
     * yields value.
     */
    private fun <T : Any> delegate(value: T) = DelegateFactory<T>().also { DelegateFactory.setDelegate(it, InstanceFactory.create(value)) }

    /** A session manager on the system clock, with no serializer or analytics to use. */
    private fun plainSession(prefsProvider: DelegateFactory<SharedPreferences>) = SessionManagerFactory(
        prefsProvider,
        SessionFactoryProvider(prefsProvider, SessionFactory.InstanceHolder.INSTANCE),
        CoroutineScopeProvider(InstanceFactory.create(Dispatchers.Unconfined)),
        InstanceFactory.create(unused<JsonSerializer>()),
        delegate(unused<AnalyticsTracker>()),
        InstanceFactory.create(unused<ExtendedEnvironmentInfo>()),
    ).get() as SessionManager

    @Test
    fun aSessionRunsUntilTheAppGoesToTheBackgroundAndTheNextStartBeginsANewOne() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("session-test", Context.MODE_PRIVATE)
        val prefsProvider = delegate<SharedPreferences>(prefs)
        val session = plainSession(prefsProvider)
        val heard = mutableListOf<String>()
        // Reads session.id inside the callback, so the entry records the id already assigned when
        // onNewSession fires.
        session.addListener(object : Session.Listener {
            override fun onNewSession() { heard += "new ${session.id}" }
            override fun onStarted() { heard += "started" }
        })
        // Registered before the activity is built, so the activity's first start already reaches
        // the session.
        app.registerActivityLifecycleCallbacks(SessionActivityCallbacks(session))

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        session.start()
        // The repeated start adds nothing to heard, so a second start while the session is active
        // begins no new session.
        session.start()
        assertEquals(1L, session.id)
        assertTrue(session.isFirstSession())
        assertTrue(session.isActive())

        // Stopping the only activity is what moves the session to the background.
        activity.pause().stop()
        assertTrue(session.isInBackground())

        activity.start().resume()
        session.start()
        assertEquals(2L, session.id)
        assertFalse(session.isFirstSession())
        assertEquals(2L, prefs.getLong("Session.id", 0L))
        // Each new session fires onNewSession before onStarted, which gives four entries for the
        // two sessions.
        assertEquals(listOf("new 1", "started", "new 2", "started"), heard)
    }

    @Test
    fun aRecreatedActivityKeepsTheSessionRunning() {
        val app = RuntimeEnvironment.getApplication()
        val prefsProvider = delegate<SharedPreferences>(app.getSharedPreferences("session-recreate-test", Context.MODE_PRIVATE))
        val session = plainSession(prefsProvider)
        app.registerActivityLifecycleCallbacks(SessionActivityCallbacks(session))
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        session.start()

        // A configuration change stops the old activity before the new one starts.
        activity.recreate()
        // The session is still active and keeps id 1, so stopping the old activity during a
        // recreate does not end the session.
        assertTrue(session.isActive())
        assertEquals(1L, session.id)
    }

    @Test
    fun theEndOfASessionLogsItsLengthAndTheTimeSpentInEachScene() {
        val app = RuntimeEnvironment.getApplication()
        val prefsProvider = delegate<SharedPreferences>(app.getSharedPreferences("session-summary-test", Context.MODE_PRIVATE))
        // The clock below returns this captured var, so each assignment moves the session's time
        // forward.
        var now = 1_000L
        val clock = object : SessionProvider() {
            override fun currentTimeMillis() = now
        }
        val tracked = mutableListOf<AnalyticsEvent>()
        // Records only the first argument of trackEventIfActive calls; every other method on the
        // proxy returns null.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, method, args ->
            if (method.name == "trackEventIfActive") tracked += args[0] as AnalyticsEvent
            null
        } as AnalyticsTracker
        val session = SessionManagerFactory(
            prefsProvider,
            SessionFactoryProvider(prefsProvider, dagger.internal.Provider { clock }),
            CoroutineScopeProvider(InstanceFactory.create(Dispatchers.Unconfined)),
            InstanceFactory.create(MoshiJsonSerializer { Moshi.Builder().build() }),
            delegate(analytics),
            InstanceFactory.create(unused<ExtendedEnvironmentInfo>()),
        ).get() as SessionManager
        app.registerActivityLifecycleCallbacks(SessionActivityCallbacks(session))
        val activity = Robolectric.buildActivity(Activity::class.java).setup()

        session.start()
        session.setScene(Session.Scene.Gameplay)
        now = 5_000L
        session.setScene(Session.Scene.Interstitial)
        now = 7_000L
        session.setScene(Session.Scene.CrossPromoDsp)
        now = 8_000L
        session.resetScene()
        now = 10_000L
        activity.pause().stop()

        // single() fails unless the stop produced exactly one tracked event.
        val summary = tracked.single()
        assertEquals("session-devel", summary.groupId)
        assertEquals("time-summary", summary.eventId)
        assertTrue(summary.immediate)
        // Worked from the clock: the session runs from 1000 to 10000, giving 9000. Gameplay runs
        // 1000 to 5000 (4000), interstitial 5000 to 7000 (2000) and cross promo 7000 to 8000
        // (1000). The 2000 after resetScene is counted toward no scene.
        assertEquals(
            """{"session":9000,"video":0,"interstitial":2000,"videoGallery":0,"crossPromo":1000,"gameplay":4000,"splashAd":0}""",
            summary.param5,
        )
    }
}
