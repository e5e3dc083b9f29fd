/*
 * Runs one of two jobs, picked by kind. With 0 it unregisters a DisplayListenerAdapter from a
 * DisplayManager; any other kind runs the native part of MainActivity creation on target. The
 * creation path injects dependencies, wires views, navigation and safe-area handling, and starts a
 * session when the activity is the task root and not held. It then binds permissions and the
 * loading screen, starts the LorneTia start-up, loads at most one MainActivityExtension through
 * ServiceLoader and hooks up the video gallery. If extra is a non-null Bundle, the activity
 * relaunches itself and terminates.
 */
package app.obstructions2

import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.core.SessionGate
import app.extension.MainActivityExtension
import app.logging.Loggers
import app.navigation.NavigationBinder
import app.session.SessionProvider
import app.lornetia.LorneTiaLogger
import app.util.AppUtils
import app.videogallery.VideoGallery
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.mytalkingtomfriends2.aligames.R
import java.util.ServiceLoader
import kotlinx.coroutines.launch

/**
 * Implements Function0 so it can be stored and run as a plain callback; kind decides how target
 * and extra are cast.
 */
internal class ActivityCallback(
    private val kind: Int,
    private val target: Any,
    private val extra: Any?,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // Any kind other than 0 takes the creation path, so target and extra must match the
            // chosen kind or the casts throw ClassCastException.
            0 -> (target as DisplayManager).unregisterDisplayListener(extra as DisplayListenerAdapter)
            else -> {
                val activity = target as MainActivity
                // Injection is timed under the trace name ActivityDepInjection and happens before
                // all of the view and navigation wiring below.
                activity.performanceTracker.trace("ActivityDepInjection") { activity.injectDependencies() }
                // mainView must be set here because immersive mode and displayObstructions both
                // attach to it further down.
                activity.mainView = activity.findViewById(R.id.felis_main_view)
                val window = activity.window
                window.takeSurface(null)
                // PixelFormat.RGBX_8888
                window.setFormat(2)
                activity.immersiveMode.attach(activity.mainView)
                activity.safeAreaProvider.setListener { activity.onSafeAreaChanged(it) }
                activity.navigation.setContainer(activity.findViewById(R.id.felisNavigationPlaceholder))
                activity.navigation.attach(activity, activity.navigationEngineHandler)
                NavigationBinder.bind(activity, activity.navigation) { }
                activity.displayObstructions.attach(activity.mainView)
                val scope = activity.lifecycleScope
                // Only the task root starts a session, and only when there is no hold or the
                // hold's value is false; a missing scene becomes Gameplay and a third-party scene
                // is reset.
                if (activity.isTaskRoot) {
                    val hold = SessionGate.getSessionHold()
                    if (hold == null || !hold.value) {
                        val session = SessionProvider.getSession()
                        session.start()
                        val scene = session.getScene()
                        if (scene == null) {
                            session.setScene(Session.Scene.Gameplay)
                        } else if (scene.isThirdParty) {
                            session.resetScene()
                        }
                    }
                }
                // The hold is read again so that observation starts whenever a hold exists, even
                // when this activity is not the task root.
                val sessionHold = SessionGate.getSessionHold()
                if (sessionHold != null) {
                    scope.launch { activity.observeSessionHold(sessionHold) }
                }
                val permissionsBinding: PermissionsBinding = activity.permissionsBinding
                permissionsBinding.attachActivity(activity)
                activity.ensureInitialized()
                activity.ensureInitialized()
                val lorneTia = activity.lorneTiaComponent.lorneTia
                activity.loadingScreen.bind(activity, lorneTia)
                val onStartFinished = { activity.onLorneTiaFinished() }
                // The heartbeat is enabled only when isChina is false; runOnStart runs in
                // LorneTia's own scope and is handed the callback that calls onLorneTiaFinished.
                val china = lorneTia.isChina
                LorneTiaLogger.log("Running onStart() (china: $china)...")
                if (!china) {
                    LorneTiaLogger.log("Enable heartbeat")
                    lorneTia.heartbeat.enable()
                }
                lorneTia.scope.launch { lorneTia.runOnStart(onStartFinished) }
                FelisErrorReporting.reportBreadcrumb(Loggers.getLogger("MainActivity").name, "onCreate (native part)")
                // Every extension found has load called before the count is checked, so with two
                // or more, all of them are already loaded when the exception is thrown.
                val extensions = ServiceLoader.load(
                    MainActivityExtension::class.java,
                    MainActivityExtension::class.java.classLoader,
                ).iterator()
                val loaded = ArrayList<MainActivityExtension>()
                while (extensions.hasNext()) {
                    val loadedExtension = extensions.next()
                    loadedExtension.load(Unit)
                    loaded.add(loadedExtension)
                }
                if (loaded.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '" +
                            MainActivityExtension::class.java.name + '\''
                    )
                }
                // With no extension found this is null, and onMainActivityCreated is skipped.
                val extension = loaded.firstOrNull()
                activity.extension = extension
                extension?.onMainActivityCreated()
                val tracker: VideoGalleryTracker = VideoGallery.component.tracker
                tracker.setLifecycle(activity.lifecycle)
                val galleryListener = MainActivity.VideoGalleryListener(activity)
                // Availability is observed in the gallery component's own scope, so cancelling the
                // activity's lifecycleScope does not stop it.
                VideoGallery.component.scope.launch {
                    VideoGallery.observeAvailability(activity, activity, galleryListener)
                }
                // A non-null Bundle makes the activity start a fresh copy of itself with the flags
                // below and then terminate through AppUtils.
                if ((extra as Bundle?) != null) {
                    val intent = Intent(activity, activity.javaClass)
                    // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
                    intent.flags = 603979776
                    activity.startActivity(intent)
                    AppUtils.terminate(activity)
                }
                // Launched after every step above, on lifecycleScope, so it is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch { activity.onCreateFinished() }
            }
        }
    }
}
