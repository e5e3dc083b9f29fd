package com.ixtenix.felis.core.session

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.analytics3.AnalyticsTracker
import app.info.ExtendedEnvironmentInfo
import app.networking.JsonSerializer
import app.providers.CoroutineScopeProvider
import app.session.SessionFactory
import app.session.SessionFactoryProvider
import app.session.SessionManagerFactory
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

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private fun <T : Any> delegate(value: T) = DelegateFactory<T>().also { DelegateFactory.setDelegate(it, InstanceFactory.create(value)) }

    @Test
    fun aSessionRunsUntilTheAppGoesToTheBackgroundAndTheNextStartBeginsANewOne() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("session-test", Context.MODE_PRIVATE)
        val prefsProvider = delegate<SharedPreferences>(prefs)
        val session = SessionManagerFactory(
            prefsProvider,
            SessionFactoryProvider(prefsProvider, SessionFactory.InstanceHolder.INSTANCE),
            CoroutineScopeProvider(InstanceFactory.create(Dispatchers.Unconfined)),
            InstanceFactory.create(unused<JsonSerializer>()),
            delegate(unused<AnalyticsTracker>()),
            InstanceFactory.create(unused<ExtendedEnvironmentInfo>()),
        ).get() as SessionManager
        val heard = mutableListOf<String>()
        session.addListener(object : Session.Listener {
            override fun onNewSession() { heard += "new ${session.id}" }
            override fun onStarted() { heard += "started" }
        })
        app.registerActivityLifecycleCallbacks(SessionActivityCallbacks(session))

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        session.start()
        session.start()
        assertEquals(1L, session.id)
        assertTrue(session.isFirstSession())
        assertTrue(session.isActive())

        activity.pause().stop()
        assertTrue(session.isInBackground())

        activity.start().resume()
        session.start()
        assertEquals(2L, session.id)
        assertFalse(session.isFirstSession())
        assertEquals(2L, prefs.getLong("Session.id", 0L))
        assertEquals(listOf("new 1", "started", "new 2", "started"), heard)
    }
}
