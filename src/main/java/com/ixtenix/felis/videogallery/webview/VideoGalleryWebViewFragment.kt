/*
 * Once its view exists, this WebViewFragment sets up orientation handling for its web view. It
 * works out whether the device's natural orientation is landscape, then passes that flag, the host
 * activity, the orientation controller and a FragmentWebView wrapper to an OrientationListener.
 * Finally it registers the controller as an observer of the fragment lifecycle.
 */
package com.ixtenix.felis.videogallery.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.WindowManager
import com.ixtenix.felis.ui.webview.WebViewFragment
import screenorientation.OrientationListener
import screenorientation.OrientationLogHolder
import screenorientation.ScreenOrientationController
import fragment.web.FragmentWebView

class VideoGalleryWebViewFragment : WebViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sensor: ScreenOrientationController = orientationSensor
        val hostActivity = requireActivity()
        val webViewHost = FragmentWebView(requireActivity(), webView)
        val windowManager = hostActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val configuration = hostActivity.resources.configuration
        // The display rotation is measured from the natural orientation. For example, ROTATION_0
        // together with a landscape configuration means landscape is natural, while ROTATION_90
        // with a landscape configuration means it is not.
        val rotation = windowManager.defaultDisplay.rotation
        // True when the device's natural orientation is landscape
        val isNaturalLandscape = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
            (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
            configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        OrientationLogHolder.log
        sensor.orientationEventListener = OrientationListener(hostActivity, sensor, isNaturalLandscape, webViewHost)

        // The controller is registered only after its listener has been assigned.
        lifecycle.addObserver(sensor)
    }
}
