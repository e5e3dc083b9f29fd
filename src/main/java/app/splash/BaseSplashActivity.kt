/*
 * Shows a splash screen that, when this activity is its task's root, plays an optional Lottie
 * animation with optional audio, then starts the intent from the subclass's createMainIntent and
 * finishes. A launch carrying FLAG_ACTIVITY_NEW_DOCUMENT instead relaunches the package's launcher
 * intent, and any other non-root instance finishes at once and records its task's base and top
 * activity names. Audio is prepared in a coroutine from onCreate. onStart launches the animation
 * coroutine and onStop cancels it. Navigation waits through pendingOpenMain until the activity is
 * resumed.
 */
package app.splash

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.RawRes
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.bootstrap.AppServices
import com.airbnb.lottie.LottieAnimationView
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.notifications.ErrorEvent
import app.fullscreen.SystemUiVisibilityController
import app.fullscreen.setupEdgeToEdge
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import largescreen.LargeScreenActivityHandler
import largescreen.LargeScreenRegistry
import largescreen.LargeScreenView
import app.activity.init.ActivityInitializer
import startup.StartupGuard

@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity : BaseActivity() {
    private lateinit var animationView: LottieAnimationView
    /**
     * Stays 0 when getIdentifier finds no resource; startAnimation then falls back to a fixed
     * delay.
     */
    @RawRes private var animationResId = 0
    @RawRes private var audioResId = 0
    private val systemUiController: SystemUiVisibilityController = SystemUiVisibilityController(this)
    private var audioPlayer: MediaPlayer? = null
    /**
     * Nulled by its own coroutine when done, so a later await is skipped.
     */
    private var audioPreparation: Deferred<Unit>? = null
    /**
     * After the first start, a later onStart skips the animation and goes straight to the main
     * activity.
     */
    private var animationStartCount = 0
    /**
     * Set when navigation is requested while paused; onResume consumes it.
     */
    private var pendingOpenMain = false
    private var resumed = false
    private var animationJob: Job? = null
    private val largeScreenHandler: LargeScreenActivityHandler

    init {
        // Looks up or creates the large-screen entry keyed by this activity; done in init because
        // largeScreenHandler is a val.
        val lsOps = LargeScreenRegistry.listeners.getOrCreate(this) { ActivityInitializer(this, 1).invoke() as LargeScreenView? }
        largeScreenHandler = LargeScreenActivityHandler(lsOps, this, lifecycleScope)
    }

    private val startupHelper = StartupHelper()
    /**
     * Links the audio to the animation: sound starts with it, the end opens the main activity, and
     * a cancel stops the sound and detaches this listener from the view.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            audioPlayer?.start()
        }

        override fun onAnimationEnd(animation: Animator) {
            openMainActivity()
        }

        override fun onAnimationCancel(animation: Animator) {
            audioPlayer?.stop()
            animationView.removeAnimatorListener(this)
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    @SuppressLint("DiscouragedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val analytics = AppServices.instance.accountStore

        // Launched as a new document: close this task and start the launcher intent with CLEAR_TOP
        // and SINGLE_TOP instead.
        if (intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0) {
            finishAndRemoveTask()

            // Throws if the package has no launcher activity.
            val activityIntent = packageManager.getLaunchIntentForPackage(packageName)!!
            activityIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )

            startActivity(activityIntent)

            // overridePendingTransition is deprecated from API 34; on older versions, zeros
            // suppress the transition animation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overridePendingTransition(0, 0)
            }

            analytics.trackEventIfActive(
                ErrorEvent(7, "NEW_DOCUMENT", null)
            )
        } else if (isTaskRoot) {
            setContentView(R.layout.activity_splash)
            animationView = findViewById<LottieAnimationView>(R.id.animation)!!

            // Resources are resolved by name at runtime; a missing one yields 0.
            animationResId = resources.getIdentifier(
                "felis_splash_screen_lottie_animation",
                "raw",
                packageName
            )
            audioResId = resources.getIdentifier(
                "felis_splash_screen_audio",
                "raw",
                packageName
            )
            // Starts audio setup now so it overlaps layout and startup work instead of delaying
            // the animation.
            if (audioResId != 0) {
                audioPreparation = lifecycleScope.async {
                    prepareAudioPlayer()
                    audioPreparation = null
                }
            }

            // Android 13 devices of the listed models keep the default splash screen exit animation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The exit listener is installed on every API level above 33, but on API 33 only
                // for models not in this list.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU ||
                    Build.MODEL !in arrayOf(
                        "CPH2325", "CPH2219", "SM-A032F", "SM-A032M", "RMX3710", "RMX3195",
                        "moto g13", "moto g23"
                    )) {
                    splashScreen.setOnExitAnimationListener(SplashExitListener())
                }
            }

            val rootView: View = findViewById<View>(R.id.root_view)!!
            systemUiController.attach(rootView)

            // Applies the orientation through super, so any override of setRequestedOrientation in
            // this class is bypassed, and then logs state.
            val callback: (Int) -> Unit = { orientation ->
                super.setRequestedOrientation(orientation)
                onContinue()
            }
            largeScreenHandler.onCreate(callback)

            val appContext = applicationContext
            // Both stages are posted to the main looper, so they run in order, each as its own
            // message after onCreate returns.
            if (!StartupGuard.shouldSkip(appContext)) {
                val handler = Handler(Looper.getMainLooper())
                handler.post { startupHelper.startFirstStage(appContext) }
                handler.post { startupHelper.startSecondStage(appContext) }
            }

            FelisErrorReporting.addMetadata(
                "O7",
                "animatedSplashScreenShown",
                true
            )
            return
        } else {
            finish()

            // Another instance already runs: report the first app task's base and top class names,
            // both null when no task exists.
            val topAndBase = getSystemService(Context.ACTIVITY_SERVICE)
                .let { it as ActivityManager }.appTasks.firstOrNull()?.taskInfo
                ?.run {
                    baseActivity?.className to topActivity?.className
                }

            val baseActivity = topAndBase?.first
            val topActivity = topAndBase?.second

            analytics.trackEventIfActive(
                ErrorEvent(7, baseActivity, topActivity)
            )
        }

        FelisErrorReporting.reportBreadcrumb(
            SplashLog.log.name,
            "onCreate (engine part) - finishing immediately, already running"
        )
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Reapplies edge-to-edge layout whenever focus returns, since system bars may have been
        // shown meanwhile.
        if (hasFocus) {
            systemUiController.activity.setupEdgeToEdge(systemUiController.contentView)
        }
    }

    final override fun onResume() {
        super.onResume()
        resumed = true

        systemUiController.activity.setupEdgeToEdge(systemUiController.contentView)

        if (pendingOpenMain) {
            pendingOpenMain = false
            // Posted rather than run inline so onResume completes before startActivity and finish.
            Handler(Looper.getMainLooper()).post { openMainActivity() }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent returning the latest launch intent.
        setIntent(intent)
    }

    final override fun onPause() {
        super.onPause()
        resumed = false
    }

    private fun onContinue() {
        largeScreenHandler.logState("onContinue")
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        largeScreenHandler.logState("onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }

    final override fun onDestroy() {
        super.onDestroy()
        audioPlayer?.let {
            // GlobalScope is used because lifecycleScope is already cancelled at destroy, so the
            // release still runs.
            GlobalScope.launch(AppServices.instance.dispatchers) {
                it.release()
                audioPlayer = null
            }
        }
    }

    final override fun onStart() {
        super.onStart()

        // Clears its own reference on completion so that stopAnimation cancels only a running job.
        animationJob = lifecycleScope.launch {
            startAnimation()
            animationJob = null
        }
    }

    final override fun onStop() {
        super.onStop()

        // stopAnimation is not suspending; it is run through the lifecycle scope on the main
        // thread.
        lifecycleScope.launch {
            stopAnimation()
        }
    }

    private suspend fun prepareAudioPlayer() {
        withContext(AppServices.instance.dispatchers) {
            // create returns null on failure, which leaves the listener's audio calls as no-ops.
            audioPlayer = MediaPlayer.create(
                this@BaseSplashActivity,
                audioResId
            )?.apply { isLooping = false }

            // If the async was cancelled meanwhile, for example on destroy, the new player is
            // released at once.
            if (!isActive) {
                releaseAudioPlayer()
            }
        }
    }

    private fun releaseAudioPlayer() {
        audioPlayer?.let {
            GlobalScope.launch(AppServices.instance.dispatchers) {
                it.release()
                audioPlayer = null
            }
        }
    }

    private suspend fun startAnimation() {
        withContext(Dispatchers.Main) {
            // A repeated start, such as returning from the background, skips replay.
            if (animationStartCount > 0) {
                openMainActivity()
                return@withContext
            }

            animationStartCount++

            if (animationResId <= 0) {
                // No animation resource
                delay(2000L)
                openMainActivity()
            } else {
                animationView.setAnimation(animationResId)
                animationView.addAnimatorListener(animatorListener)

                // Waits at most 1000 ms for audio; if it is still not ready, the animation plays
                // silently because audioPlayer is null when it starts.
                withTimeoutOrNull(1000L) {
                    audioPreparation?.await()
                }

                animationView.playAnimation()
            }
        }
    }

    private fun stopAnimation() {
        animationJob?.let {
            it.cancel()
            animationJob = null
        }

        // Guards the lateinit animationView, which is assigned only in the task-root branch, where
        // non-root instances also have an id of 0.
        if (animationResId > 0) {
            animationView.cancelAnimation()
        }
    }

    private fun openMainActivity() {
        // Starting the next activity only while resumed avoids navigating from the background;
        // otherwise it is deferred.
        if (resumed) {
            startActivity(createMainIntent())
            finish()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overridePendingTransition(0, 0)
            }
        } else {
            pendingOpenMain = true
        }
    }

    /**
     * Subclasses choose the activity shown after the splash.
     */
    abstract fun createMainIntent(): Intent

    companion object {
        const val INITIAL_STATE = 0
    }
}
