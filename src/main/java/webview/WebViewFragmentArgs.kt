/*
 * Holds the navigation arguments for the web view screen and rebuilds them from a Bundle. url and
 * sourceVendorId are required and must be non-null. The other three fall back to the constructor's
 * defaults when their keys are absent.
 */
package webview

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
  val url: String,
  val sourceVendorId: String,
  val lockOrientation: Boolean = true,
  val addCloseButtonPadding: Boolean = false,
  val orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
) : NavArgs {
  companion object {
    @JvmStatic
    @JvmName("fromBundle")
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // The class loader is set before any key is read so the bundle unpacks with this class's
      // loader.
      bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
      if (bundle.containsKey("url")) {
        val url = bundle.getString("url")
        if (url != null) {
          if (bundle.containsKey("sourceVendorId")) {
            val sourceVendorId = bundle.getString("sourceVendorId")
            if (sourceVendorId != null) {
              val lockOrientation: Boolean
              // A present key is used as stored, even when false; only an absent key falls back to
              // true.
              lockOrientation = if (bundle.containsKey("lockOrientation")) {
                bundle.getBoolean("lockOrientation")
              } else {
                true
              }
              val addCloseButtonPadding: Boolean
              addCloseButtonPadding = if (bundle.containsKey("addCloseButtonPadding")) {
                bundle.getBoolean("addCloseButtonPadding")
              } else {
                false
              }
              val orientationWhenLock: Int
              // The value is an ActivityInfo screen orientation constant; sensor portrait matches
              // the constructor default.
              orientationWhenLock = if (bundle.containsKey("orientationWhenLock")) {
                bundle.getInt("orientationWhenLock")
              } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
              }
              return WebViewFragmentArgs(url, sourceVendorId, lockOrientation, addCloseButtonPadding, orientationWhenLock)
            } else {
              // A key that is present but null is rejected with its own message, separate from a
              // missing key.
              throw IllegalArgumentException("Argument \"sourceVendorId\" is marked as non-null but was passed a null value.")
            }
          } else {
            throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing and does not have an android:defaultValue")
          }
        } else {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A bundle without url fails here before sourceVendorId is checked, so only the first
        // missing argument is reported.
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
