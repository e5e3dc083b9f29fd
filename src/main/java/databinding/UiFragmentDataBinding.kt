package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of layout ui_fragment_data that WebViewFragment keeps: its root, the content
 * container that holds the web view and the error text shown while the page can't load.
 */
class UiFragmentDataBinding(
    private val rootView: FrameLayout,
    val contentContainer: FrameLayout,
    val errorView: TextView,
    val fragmentRoot: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
