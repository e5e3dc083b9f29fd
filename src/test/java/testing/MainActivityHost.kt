package testing

import android.os.Looper
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.compat.SharedPreferencesProvider
import app.felis.di.ComponentLocator
import androidx.navigation.fragment.NavHostFragment
import com.ixtenix.mytalkingtomfriends2.aligames.R
import backend.BackendServer
import com.ixtenix.felis.MainActivity
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * MainActivity created, started and resumed as the launcher opens it after the process start
 * (felis.start.ProcessStartRunner), with activity contexts on (its display obstructions read the
 * activity's display) and the graph signing with a test value, and the main looper run until
 * [until] holds (at most 5 s).
 */
fun mainActivity(until: (MainActivity) -> Boolean = { true }): ActivityController<MainActivity> {
    // Resuming MainActivity starts the session, and with it the signed heartbeat.
    signWithTestValue(AppServices.instance as ApplicationComponent)
    System.setProperty("robolectric.createActivityContexts", "true")
    val controller = try {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    } finally {
        System.clearProperty("robolectric.createActivityContexts")
    }
    idleMainUntil { until(controller.get()) }
    return controller
}

/**
 * MainActivity (as [mainActivity]) once the remote config that the backend stand-in serves with the
 * promo config [promoConfig] (its "pc") is fetched and loaded, with the network connected.
 */
fun mainActivityWithPromoConfig(promoConfig: String): MainActivity {
    BackendServer.route("/rest/talkingFriends/v5") {
        BackendServer.Response(200, """{"timestamp":${System.currentTimeMillis()},"pc":$promoConfig}""")
    }
    connectNetwork(RuntimeEnvironment.getApplication())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
    val activity = mainActivity().get()
    ComponentLocator.config.refresh()
    waitFor { runBlocking { ComponentLocator.config.loadConfig() }?.contains("\"pc\"") == true }
    return activity
}

/** The engine is ready for messages and the post-loading dialog is shown, run until it has closed. */
fun MainActivity.closePostLoadingDialog() {
    readyToReceiveMessages()
    getLoadingScreen().showPostLoadingDialog()
    idleMainUntil { "NativeInterface._OnPostLoadingDialogClosed()" in delivered() }
}

/**
 * MainActivity (as [mainActivityWithPromoConfig]) with a promo config whose auto news holds [creative],
 * last shown in an earlier session, its dialog closed and its first room loaded, run until the news is ready.
 */
fun mainActivityWithAutoNews(creative: String): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // The auto news was last shown in an earlier session, so this one may show it.
    SharedPreferencesProvider.getLegacyPreferences(app).edit().putInt("ZenmeViaManager.News.LastShownSessionId", -1).apply()
    val activity = mainActivityWithPromoConfig("""{"nC":{"id":"n1","creatives":[$creative]}}""")
    activity.closePostLoadingDialog()
    activity.afterFirstRoomSceneLoad()
    // The ads SDK's auto and manual news are asked first; with no ads config yet, each waits up to 10 s for one.
    waitFor(seconds = 45) { "PromoNewsPlugin.SetNewsReady(true)" in delivered() }
    return activity
}

/**
 * Runs the main looper 50 ms of its clock at a time, giving background work a moment to post
 * back, until [condition] holds (at most 100 rounds).
 */
fun idleMainUntil(condition: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(20)
    }
}

/**
 * Runs the main looper [stepMillis] of its clock at a time, giving background work a moment to post
 * back, until [condition] holds or [seconds] of real time have passed.
 */
fun waitFor(stepMillis: Long = 100, seconds: Long = 15, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        Thread.sleep(20)
    }
}

/** Every message sent to the engine so far, as `object.method(argument)`. */
fun delivered() = UnityPlayer.messages.map { "${it[0]}.${it[1]}(${it[2]})" }

/** The dialog of type [T] that the navigation host of [activity] shows, if one is open. */
inline fun <reified T : androidx.fragment.app.DialogFragment> navigationDialog(activity: androidx.fragment.app.FragmentActivity): T? =
    (activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment) as? NavHostFragment)
        ?.childFragmentManager?.fragments?.filterIsInstance<T>()?.singleOrNull()
