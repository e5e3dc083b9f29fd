/*
 * When navigation loading stops, notifies the optional callback and then calls a() on the loader.
 * The getter is read at event time, so it sees the current loader.
 */
package imageloader

import coil3.ImageLoader
import com.ixtenix.felis.navigation.Navigation

class ClearMemoryOnClosedListener(
    private val imageLoaderGetter: () -> ImageLoader?,
    private val listener: ClosedCallback?
) : Navigation.LoadingStateListener {

    override fun onLoadingChanged(isLoading: Boolean) {
        if (!isLoading) {
            listener?.onClosed()
            imageLoaderGetter()?.a()
        }
    }
}
