package com.ixtenix.felis.core.session

import android.content.SharedPreferences
import app.analytics3.AnalyticsTracker
import app.info.ExtendedEnvironmentInfo
import app.networking.JsonSerializer
import app.session.PeriodicSaverCoroutine
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's [Session]. A session runs from [start] until the app goes to the background ([stop]);
 * the next [start] begins a new one with the next id. Id, start and end are kept in
 * [SessionStorage], the end refreshed every 30 s while the session runs.
 */
class SessionManager(
    private val prefs: Lazy<SharedPreferences>,
    private val storage: SessionStorage,
    private val scope: CoroutineScope,
    val jsonParser: JsonSerializer,
    val analytics: AnalyticsTracker,
    private val environmentInfo: ExtendedEnvironmentInfo,
) : Session {

    private val listeners = CopyOnWriteArrayList<Session.Listener>()
    private var running = false
    private var thirdPartyPaused = false
    private var currentScene: Session.Scene? = null
    private var saver: Job? = null

    override fun getId(): Long = storage.id

    override fun getStartTime(): Long = storage.startTime

    override fun getScene(): Session.Scene? = currentScene

    override fun setScene(scene: Session.Scene?) {
        currentScene = scene
        thirdPartyPaused = false
    }

    override fun resetScene() {
        currentScene = null
        thirdPartyPaused = false
    }

    override fun start() {
        if (running) {
            return
        }
        running = true
        val now = storage.now()
        storage.id = storage.id + 1
        storage.startTime = now
        storage.endTime = now
        listeners.forEach { it.onNewSession() }
        listeners.forEach { it.onSessionIdChanged() }
        listeners.forEach { it.onStarted() }
        saver = scope.launch { PeriodicSaverCoroutine(this, this@SessionManager).invokeSuspend() }
    }

    /** Ends the running session: the app went to the background. */
    fun stop() {
        if (!running) {
            return
        }
        running = false
        saver?.cancel()
        saver = null
        save()
    }

    /** Stamps the end of the running session, so a killed process still leaves its length. */
    fun save() {
        storage.endTime = storage.now()
    }

    /** The process is about to die of an unhandled error: keep the session's length. */
    override fun onUnhandledError() {
        save()
    }

    override fun pauseThirdParty() {
        if (currentScene?.isThirdParty == true) {
            thirdPartyPaused = true
        }
    }

    override fun isPaused(): Boolean = thirdPartyPaused

    override fun isInBackground(): Boolean = !running

    override fun isActive(): Boolean = running

    override fun isFirstSession(): Boolean = storage.id <= 1L

    /** The very first session of an install shows no splash ad. */
    override fun shouldSkipSplashAd(): Boolean = isFirstSession()

    override fun addListener(listener: Session.Listener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: Session.Listener) {
        listeners.remove(listener)
    }
}
