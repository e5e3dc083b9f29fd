/*
 * Displays a loading screen inside an activity's container and updates its progress bar and title.
 * show() inflates the layout, checks the required child views, stores them with the activity, its
 * lifecycle scope and both host views, then attaches the layout. setProgress, setProgressText and
 * hide post their changes through that scope, while reset works directly, so show() must run
 * first.
 */
package loadingscreen2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.loadingscreen.LoadingScreen
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.loadingscreen.ui.LoadingScreenViews
import app.ui.setTextAndColors
import kotlinx.coroutines.launch
import mraid.browser.ActivityClickListener

internal class ChinaLoadingScreenProvider: LoadingScreen {

    override fun load(arg: Context) {
        // Nothing to load: the views are inflated in show().
    }

    override fun show(activity: FragmentActivity, @IdRes mainViewId: Int, @IdRes loadingScreenViewId: Int) {
        this.activity = activity
        scope = activity.lifecycleScope

        // Inflated with no parent; it is attached to the loading-screen container only after every
        // lookup succeeds.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.fls_loading_screen, null, false)
        // Binds the required child views; the first one that is missing is reported
        var missingId = R.id.imgAge
        val imgAge = ViewBindings.findChildViewById<ImageView>(view, R.id.imgAge)
        if (imgAge != null) {
            // missingId moves ahead before each lookup, so if imgAge is found but imgGpid is not,
            // the exception names imgGpid.
            missingId = R.id.imgGpid
            val imgGpid = ViewBindings.findChildViewById<ImageView>(view, R.id.imgGpid)
            if (imgGpid != null) {
                missingId = R.id.outlineTxt
                val outlineTxt = ViewBindings.findChildViewById<OutlineTextView>(view, R.id.outlineTxt)
                if (outlineTxt != null) {
                    missingId = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById<ProgressBarView>(view, R.id.progressBar)
                    if (progressBar != null) {
                        // The layout root must be a ConstraintLayout, otherwise this cast throws.
                        binding = LoadingScreenViews(view as ConstraintLayout, imgAge, imgGpid, outlineTxt, progressBar)

                        // These three lookups are outside the checked chain: a missing view fails
                        // here with a NullPointerException that names no view.
                        imgBackground = binding.rootLayout.findViewById<ImageView>(R.id.imgBackground)!!
                        // Both host views are found in the activity, not in the inflated layout.
                        flsMainView = activity.findViewById<ViewGroup>(mainViewId)!!
                        flsLoadingScreenView = activity.findViewById<FrameLayout>(loadingScreenViewId)!!
                        flsLoadingScreenView.addView(binding.rootLayout)
                        binding.logoView.setOnClickListener(ActivityClickListener(activity, 1))
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun setProgress(progressPercent: Float) {
        // lifecycleScope runs on the main dispatcher, so these view changes happen on the UI
        // thread and are cancelled once the activity's lifecycle is destroyed.
        scope.launch {
            // Each progress update makes the background, logo and progress bar visible, so no
            // separate reveal step is needed.
            binding.backgroundView.isVisible = true
            binding.logoView.isVisible = true
            binding.progressView.apply {
                isVisible = true
                setProgress(progressPercent)
            }
        }
    }

    override fun setProgressText(text: String, outlineColor: Int, outlineWidthPX: Int) {
        scope.launch {
            binding.titleView.apply {
                isVisible = true
                setTextAndColors(text, outlineColor, outlineWidthPX)
            }
        }
    }

    override fun hide() {
        scope.launch {
            binding.rootLayout.isVisible = false
            flsMainView.removeView(flsLoadingScreenView)
        }
    }

    override fun reset() {
        // Not posted through scope, so it runs on the caller's thread; assigning layoutParams
        // below makes the image request a new layout.
        val backgroundImageLayoutParams = (imgBackground.layoutParams as ConstraintLayout.LayoutParams)
            .also {
                it.dimensionRatio = activity.getString(R.string.fls_ls_background_ratio)
            }
        imgBackground.layoutParams = backgroundImageLayoutParams
    }

    /**
     * Set only in show(); calling setProgress, setProgressText, hide or reset first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoadingScreenViews
    private lateinit var activity: FragmentActivity
    private lateinit var flsMainView: ViewGroup
    private lateinit var flsLoadingScreenView: FrameLayout
    private lateinit var scope: LifecycleCoroutineScope
    private lateinit var imgBackground: ImageView
}
