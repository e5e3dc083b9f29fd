/*
 * Forwards an engine's loading-screen calls to a LoadingScreen, scaling load progress into the
 * first 90% of the bar and leaving the rest for the post-loading dialog. show() must come first:
 * it stores the AdEventListener that showPostLoadingDialog() hands a progress callback and a
 * completion block to, then drops. The completion block, run in the coroutine scope, records the
 * paused result from gameFlow, sets the closed flag, then notifies the bridge. hide() reads that
 * paused value: if it is set, hide() pauses the engine and resumes gameFlow; otherwise it hides
 * the loading screen and releases it.
 */
package loadingscreen

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.engine.EngineMessenger
import app.service.factory.AppStateReporter
import app.lornetia.AdEventListener
import app.util4.AppStoreChecker
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.loadingscreen.LoadingScreen
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import usersupport.ui.UserSupportView
import java.util.concurrent.atomic.AtomicBoolean

class FelisLoadingScreenBinding(
    private val engine: EngineBinding,
    private val bridge: EngineMessenger,
    private val context: Context,
    private var loadingScreen: LoadingScreen?,
    private val gameFlow: UserSupportView?,
    private val engineEvents: AppStateReporter,
    private val scope: CoroutineScope,
) : LoadingScreenBinding {

    /**
     * Set only in the dialog completion block; until then it is false, so a hide() before the
     * dialog closes takes the hide-and-release branch.
     */
    private var paused = false
    private var lorneTia: AdEventListener? = null

    /**
     * Becomes true once, inside the completion block, and nothing in this class resets it.
     */
    private val loadingScreenClosed = AtomicBoolean(false)

    override fun setProgressText(text: String, color: Int, outlineColor: Int) {
        FelisErrorReporting.reportBreadcrumb(
            "LoadingScreenBinding",
            "'${text}', color:'${color}', outline:'${outlineColor}'",
        )

        // Throws if the screen was never supplied or hide() has already released it.
        val impl = loadingScreen ?: throw IllegalStateException("Loading screen implementation is missing")
        impl.setProgressText(text, color, outlineColor)
    }

    override fun setProgress(progress: Float) {
        // The last 10% of the bar is reserved for the post-loading dialog.
        val impl = loadingScreen ?: throw IllegalStateException("Loading screen implementation is missing")
        // Engine progress 0.5 shows as 0.45, and 1.0 shows as 0.9.
        impl.setProgress(progress * 0.9f)
    }

    override fun updateLayout() {
        loadingScreen?.reset()
    }

    override fun showPostLoadingDialog() {
        lorneTia?.onAdEvent(
            ::onPostLoadingDialogProgressUpdated,
        ) {
            scope.launch {
                // paused is read before the closed flag is set, so hide() and isPostLoadingDialogClosed() see a
                // settled value.
                paused = gameFlow?.getResult() ?: false
                loadingScreenClosed.set(true)

                bridge.onStarted()

                bridge.sendMessage(NATIVE_INTERFACE, "_OnPostLoadingDialogClosed", "")
                // The extra _AASEnabled message goes out only for the China store group.
                if (AppStoreChecker.isChinaStoreGroup(context)) {
                    bridge.sendMessage(NATIVE_INTERFACE, "_AASEnabled", "true")
                }
            }
        }
        // Cleared after registering, so a second call without a new show() does nothing because of
        // the safe call.
        lorneTia = null
    }

    private fun onPostLoadingDialogProgressUpdated(progress: Float) {
        // Maps dialog progress 0..1 onto 0.9..1.0, e.g. 0.5 gives 0.95; after hide() releases the
        // screen, updates are ignored.
        loadingScreen?.setProgress(0.9f + progress * (1f - 0.9f))
    }

    override fun show(activity: FragmentActivity, lorneTia: AdEventListener) {
        this.lorneTia = lorneTia

        loadingScreen?.show(activity, R.id.felis_main_view, R.id.loadingScreenPlaceholder)
    }

    override fun hide() {
        FelisErrorReporting.reportBreadcrumb("LoadingScreenBinding", "hide")
        scope.launch {
            if (paused) {
                engineEvents.measure("PauseEngineWs", engine::onPause2)
                gameFlow?.onResume()
            } else {
                gameFlow?.refresh()

                (loadingScreen ?: error("Loading screen implementation is missing")).hide()
                // After this, setProgress and setProgressText throw and updateLayout does nothing.
                loadingScreen = null
            }
        }
    }

    override fun isPostLoadingDialogClosed() = loadingScreenClosed.get()

    private companion object {
        const val NATIVE_INTERFACE =
            "NativeInterface"
    }
}
