package com.ixtenix.felis.core.session

import android.content.SharedPreferences
import app.analytics3.AnalyticsTracker
import app.info.ExtendedEnvironmentInfo
import app.networking.JsonSerializer
import app.session.PeriodicSaverCoroutine
import app.session.TimeSummaryLogCoroutine
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents.TimeSummary.TimeSummaryData
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's [Session]. A session runs from [start] until the app goes to the background ([stop]);
 * the next [start] begins a new one with the next id. Id, start and end are kept in
 * [SessionStorage], the end refreshed every 30 s while the session runs. The time spent in each
 * scene is summed and, when the session ends, logged with its length (TimeSummaryLogCoroutine).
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
    private val sceneTimes = HashMap<Session.Scene, Long>()
    private var sceneStart = 0L

    override fun getId(): Long = storage.id

    override fun getStartTime(): Long = storage.startTime

    override fun getScene(): Session.Scene? = currentScene

    override fun setScene(scene: Session.Scene?) {
        countSceneTime()
        currentScene = scene
        thirdPartyPaused = false
    }

    override fun resetScene() {
        countSceneTime()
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
        sceneTimes.clear()
        sceneStart = now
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
        countSceneTime()
        running = false
        saver?.cancel()
        saver = null
        save()
        val summary = TimeSummaryData(
            session = storage.endTime - storage.startTime,
            video = sceneTime(Session.Scene.RewardedVideo),
            interstitial = sceneTime(Session.Scene.Interstitial),
            videoGallery = sceneTime(Session.Scene.VideoGallery),
            crossPromo = sceneTime(Session.Scene.CrossPromo) + sceneTime(Session.Scene.CrossPromoDsp),
            gameplay = sceneTime(Session.Scene.Gameplay),
            splashAd = sceneTime(Session.Scene.SplashAd),
        )
        scope.launch { TimeSummaryLogCoroutine(this@SessionManager, summary).invokeSuspend() }
    }

    /** Adds the time since the scene in front came there to its total, while a session runs. */
    private fun countSceneTime() {
        val now = storage.now()
        val scene = currentScene
        if (running && scene != null) {
            sceneTimes[scene] = sceneTime(scene) + now - sceneStart
        }
        sceneStart = now
    }

    private fun sceneTime(scene: Session.Scene) = sceneTimes[scene] ?: 0L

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
