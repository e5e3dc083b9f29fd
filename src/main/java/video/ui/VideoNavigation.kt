package video.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import vast.VideoEventAdapter
import video.QuartileEvent

/**
 * The controls over a video ad: the close button (top end), and the row at the bottom with the
 * seconds left and the skip button, which the controller hides once the video is skipped.
 */
class VideoNavigation(context: Context, events: VideoEventAdapter, onClose: () -> Unit) {
    val closeButton: ImageView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = "Close"
        layoutParams = FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.END)
        setOnClickListener { onClose() }
    }

    val countdownView: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        layoutParams = LinearLayout.LayoutParams(WRAP, WRAP)
    }

    val skipButton: TextView = TextView(context).apply {
        text = "Skip"
        setTextColor(Color.WHITE)
        layoutParams = LinearLayout.LayoutParams(WRAP, WRAP)
        setOnClickListener { events(QuartileEvent.SKIP) }
    }

    val controlsLayout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.END)
        addView(countdownView)
        addView(skipButton)
    }

    private companion object {
        const val WRAP = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
