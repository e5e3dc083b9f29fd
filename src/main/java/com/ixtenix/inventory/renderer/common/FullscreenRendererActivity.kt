/*
 * Shows a fullscreen ad for a RendererTarget. The target is passed through a static map keyed by
 * its hash code; only that integer travels in the intent. newInstance stores the target with its
 * result receiver and starts the activity. onCreate removes the target from the map, copies its
 * settings into the FullscreenAdViewModel and picks one of three renderers by target type. Each
 * renderer calls back to show the close button, and tapping it may open a skip confirmation dialog
 * that pauses the ad. Back key, pause and resume events go to the renderer according to the view
 * model's flags.
 */
package com.ixtenix.inventory.renderer.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.fullscreen2.ExitConfirmListener
import app.fullscreen2.ExitResumeListener
import app.fullscreen2.FullscreenAdViewModel
import app.fullscreen2.ResultSender
import app.fullscreen2.applyInsets
import app.fullscreen2.conditionalDelay
import app.fullscreen2.showCloseButtonWithSkipAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ad.mraid.MraidFullscreenRenderer
import app.navidad.view.NavidadView
import app.vast.VastActivityContent
import util.putError
import java.lang.ref.WeakReference
import kotlin.time.Duration

/**
 * Fullscreen activity that hosts the renderer for the ad tag passed in its start intent.
 */
class FullscreenRendererActivity : ComponentActivity() {

    companion object {
        /**
         * Entries are removed in onCreate, so each id is consumed once. Two targets with equal
         * hash codes would overwrite each other.
         */
        private val adTags = mutableMapOf<Int, RendererTarget>()
        /**
         * Held weakly so this static field does not keep a finished activity from being collected.
         */
        private var reference: WeakReference<FullscreenRendererActivity>? = null

        /** The renderer activity last created (the splash listener finishes it on close). */
        val V: WeakReference<FullscreenRendererActivity>?
            get() = reference

        fun newInstance(
            parent: Activity,
            adTag: RendererTarget,
            receiver: ResultSender = ResultSender()
        ) {
            // The receiver rides on the target's settings, so resultSender can find it after the
            // target passes through the map.
            adTag.settings.receiver = receiver

            parent.startActivity(Intent(parent, FullscreenRendererActivity::class.java).apply {
                val adTagId = adTag.hashCode()
                putExtra("ad_tag_id", adTagId)
                adTags[adTagId] = adTag
            })
        }
    }

    // ===========================================
    //  Properties and lifecycle
    // ===========================================

    val viewModel by viewModels<FullscreenAdViewModel>()
    /**
     * The value is lazy and cached on first read. Read before onCreate sets the listener, it would
     * hold a fresh ResultSender rather than the caller's.
     */
    val resultSender by lazy { viewModel.listener?.settings?.receiver ?: ResultSender() }

    val closeButton by lazy { findViewById<AppCompatImageView>(R.id.navidad_close_button) }
    private val rootLayout by lazy { findViewById<LinearLayout>(R.id.rootLayout) }

    // ===========================================
    //  Methods
    // ===========================================

    private fun showCloseButton(timeout: Duration?, onSkip: () -> Unit): Job =
        lifecycleScope.launch {
            // With a timeout, this waits through conditionalDelay, using ad readiness as the
            // condition. A null timeout shows the button at once.
            timeout?.also {
                conditionalDelay({ viewModel.ad.isReady() }, it)
            }

            // A skip action is passed only when the skip dialog is enabled and the ad cannot
            // finish yet. Otherwise null is passed.
            val skipAction = when {
                !viewModel.skipEnabled -> null
                viewModel.ad.canFinish() -> null
                else -> onSkip
            }

            showCloseButtonWithSkipAction(skipAction)
        }

    /**
     * Delegates to the imported top-level function of the same name, with this activity as the
     * first argument. It runs on Main because it touches views.
     */
    private fun showCloseButtonWithSkipAction(skipAction: (() -> Unit)?): Job =
        lifecycleScope.launch(Dispatchers.Main) {
            showCloseButtonWithSkipAction(this@FullscreenRendererActivity, skipAction)
        }

    fun showSkipDialog(context: Context, onSkip: () -> Unit) {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                context,
                R.style.O7RendererTheme_Dialog
            )
        )
            .setTitle(context.getString(R.string.o7renderer_dialog_skip_video_title))
            .setMessage(context.getString(R.string.o7renderer_dialog_skip_video_body))
            .setCancelable(false)
            .setNegativeButton(
                context.getString(R.string.o7renderer_dialog_skip_video_skip),
                ExitConfirmListener(this, onSkip)
            )
            .setPositiveButton(
                context.getString(R.string.o7renderer_dialog_skip_video_resume),
                ExitResumeListener(this)
            )

        // The window is not focusable while it is shown and the system bars are hidden. The flag
        // is then cleared so the dialog buttons receive input.
        builder.create().apply {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )

            show()

            window?.let {
                WindowInsetsControllerCompat(it, it.decorView).hide(WindowInsetsCompat.Type.systemBars())
                WindowCompat.setDecorFitsSystemWindows(it, false)
            }

            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        // The ad stays paused while the dialog is open.
        viewModel.ad.pause()
    }

    private fun applyCutoutMode(window: Window?) {
        // closeOnBack holds isIgnoreSafeArea, which defaults to true. Only then, and only on API
        // 28 and up, does the layout extend into the display cutout.
        if (!viewModel.closeOnBack) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            window?.attributes?.let {
                it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /**
     * Cutout mode and insets are applied again after rotation or another configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        window.apply {
            applyCutoutMode(this)
            applyInsets(this, rootLayout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // enableEdgeToEdge is called before super.onCreate.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // A missing extra yields -1. That id has no map entry, so listener becomes null.
        with(intent.getIntExtra("ad_tag_id", -1)) {
            viewModel.listener = adTags.remove(this)
        }

        viewModel.apply {
            // Missing settings fall back to defaults: finished false, skipEnabled false,
            // closeOnBack true. Insets are kept unless the target supplies them.
            finished = listener?.settings?.backPressEnabled == true
            skipEnabled = listener?.settings?.isSkipDialogEnabled?.let { it } ?: false
            closeOnBack = listener?.settings?.isIgnoreSafeArea?.let { it } ?: true
            listener?.settings?.insets?.also { insets = it }
        }

        // Without a target, the activity sends result code 3 with an error bundle and finishes.
        // Returning here keeps the code below from using viewModel.ad, which is never assigned.
        if (viewModel.listener == null) {
            resultSender.send(
                3, Bundle().apply {
                    putError(
                        "-1",
                        this,
                        "Ad tag is null."
                    )
                })

            finish()
            return
        }

        // The reference is published only after a valid target has been found.
        reference = WeakReference(this)

        val window = window

        window?.apply {
            applyInsets(this, rootLayout)

            applyCutoutMode(this)
        }

        viewModel.listener?.also { target ->
            target.settings.orientation?.let { requestedOrientation = it.toInt() }

            viewModel.ad = when (target) {
                // Once the creative is in place its close button shows after the delay it gives;
                // skipping before it can finish goes through the skip dialog.
                is RendererTarget.ObjectTarget, is RendererTarget.UrlTarget ->
                    MraidFullscreenRenderer(target, lifecycleScope, this) {
                        showCloseButton(it) { showSkipDialog(this) { viewModel.dismiss() } }
                    }

                is RendererTarget.ModelTarget ->
                    VastActivityContent(target.value, resultSender, this, target.settings) {
                        showCloseButton(it) { showSkipDialog(this) { viewModel.dismiss() } }
                    }

                is RendererTarget.ViewTarget ->
                    NavidadView(target.value, this) {
                        // View targets show the close button without waiting. Confirming a skip
                        // finishes the activity instead of calling viewModel.dismiss.
                        showCloseButton(null) { showSkipDialog(this) { finish() } }
                    }
            }
        }

        // The renderer's view becomes the content before start is called.
        setContentView(viewModel.ad.getState())
        viewModel.ad.start()

        // Insets are added to the layout's own margins. Example: a top margin of 16 plus a top
        // inset of 24 gives 40.
        closeButton?.apply {
            this.layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    leftMargin + viewModel.insets.left,
                    topMargin + viewModel.insets.top,
                    rightMargin + viewModel.insets.right,
                    bottomMargin + viewModel.insets.bottom
                )
            }
        }
    }

    /**
     * Every path except the super calls returns true, which consumes the back key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }

        // While the close button is hidden, back does nothing.
        if (viewModel.closeButtonVisible) {
            // finished comes from backPressEnabled. When it is set and the ad can finish, the ad
            // is dismissed and super handles back normally.
            if (viewModel.finished && viewModel.ad.canFinish()) {
                viewModel.dismiss()

                return super.onKeyDown(keyCode, event)
            }

            // Order matters. A visible ad with skip enabled asks for confirmation. A visible ad
            // without skip, or an ad that can finish, sends code 6 and lets back proceed. Any
            // other state hands back to the renderer.
            if (viewModel.ad.isVisible() && viewModel.skipEnabled) {
                showSkipDialog(this, ::finish)
            } else if (viewModel.ad.isVisible() || viewModel.ad.canFinish()) {
                resultSender.send(6, null)

                return super.onKeyDown(keyCode, event)
            } else {
                viewModel.ad.onBackPressed()
            }
        }

        return true
    }

    override fun onPause() {
        super.onPause()

        // A finishing activity is not paused, since it is leaving anyway.
        if (isFinishing) return

        viewModel.ad.pause()
    }

    override fun onResume() {
        super.onResume()

        // The renderer is attached to this activity again on every resume.
        viewModel.ad.attach(this)
    }
}
