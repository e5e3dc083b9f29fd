/*
 * Keeps one mutable, process-wide loader reference and ties a clearing listener to a lifecycle and
 * navigation.
 */
package imageloader

import androidx.lifecycle.LifecycleOwner
import coil3.ImageLoader
import com.ixtenix.felis.navigation.Navigation

object ImageLoaderHolder {

    var imageLoader: ImageLoader? = null

    fun clearMemoryOnNavigationClosed(
        lifecycleOwner: LifecycleOwner,
        navigation: Navigation,
        listener: ClosedCallback? = null
    ) {
        navigation.observeLoadingState(
            lifecycleOwner,
            ClearMemoryOnClosedListener({ imageLoader }, listener)
        )
    }
}
