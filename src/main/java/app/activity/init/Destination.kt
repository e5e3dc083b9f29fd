/*
 * Describes each screen the app can navigate to as a subclass of one sealed type. Each carries a
 * string resource id for its navigation URL, an optional parameter map and a cancelable flag. Most
 * subclasses build the map from typed constructor arguments under fixed key spellings. The others
 * take the id and map directly, and some of these offer ready-made shared instances.
 */
package app.activity.init

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import androidx.annotation.StringRes
import com.ixtenix.mytalkingtomfriends2.aligames.R

/**
 * Because the class is sealed, a when over a Destination can be exhaustive. params is null unless
 * a subclass supplies it, and urlResId is 0 for deep links.
 */
sealed class Destination(
    @StringRes val urlResId: Int,
    val params: Map<String, Any>? = null,
    val cancelable: Boolean = false,
) {
    companion object {
        /**
         * Passed in place of an omitted string argument, so the parameter map still holds the key,
         * with a recognisable value.
         */
        const val DEFAULT_VALUE = "Destination.DEFAULT_VALUE"
    }

    /**
     * The target is a raw string rather than a resource, so urlResId is 0 and params is null.
     * popCurrentBeforeNavigate is stored as cancelable.
     */
    class DeepLinkDestination(
        val deepLink: String,
        popCurrentBeforeNavigate: Boolean = false,
    ) : Destination(0, cancelable = popCurrentBeforeNavigate)

    class TestingToolsDestination(
        urlResId: Int, params: Map<String, Any>? = null, cancelable: Boolean = false,
    ) : Destination(urlResId, params, cancelable) {

        companion object {
            /**
             * Shared instance with no params and not cancelable, created once with the companion.
             */
            val testingTools = TestingToolsDestination(
                urlResId = R.string.felis_navigation_testing_tools_url,
            )
        }
    }

    /**
     * Packs the URL and display options under fixed keys. With the defaults, orientation is locked
     * to sensor portrait and the vendor id is DEFAULT_VALUE.
     */
    class WebViewDestination(
        url: String,
        sourceVendorId: String = DEFAULT_VALUE,
        lockOrientation: Boolean = true,
        addCloseButtonPadding: Boolean = false,
        orientationWhenLock: Int = SCREEN_ORIENTATION_SENSOR_PORTRAIT,
    ) : Destination(
        R.string.felis_navigation_web_view_url, params = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
            "lockOrientation" to lockOrientation,
            "addCloseButtonPadding" to addCloseButtonPadding,
            "orientationWhenLock" to orientationWhenLock,
        )
    )

    /**
     * The vendor id defaults to a fixed literal rather than DEFAULT_VALUE, and no orientation
     * options are passed.
     */
    class WebViewVideoGalleryDestination(
        url: String,
        sourceVendorId: String = "O7VideoGallery",
    ) : Destination(
        R.string.felis_navigation_web_view_videogallery_url,
        mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
        )
    )

    class VideoGalleryShowcaseDestination(
        urlResId: Int, params: Map<String, Any>? = null, cancelable: Boolean = false,
    ) : Destination(urlResId, params, cancelable) {

        companion object {
            val showcase = VideoGalleryShowcaseDestination(
                urlResId = R.string.felis_navigation_jw_videogallery_showcase_url,
            )
        }
    }

    /**
     * The cancelable argument only reaches params, as the string "true" or "false" under
     * isCancelable. The Destination's own cancelable is always true, whatever is passed.
     */
    class ConfirmationDialogDestination(
        title: String,
        message: String,
        positiveButton: String = DEFAULT_VALUE,
        negativeButton: String = DEFAULT_VALUE,
        cancelable: Boolean = true,
    ) : Destination(
        urlResId = R.string.felis_navigation_confirmation_dialog_url,
        params = mapOf(
            "title" to title,
            "message" to message,
            "positiveButton" to positiveButton,
            "negativeButton" to negativeButton,
            "isCancelable" to cancelable.toString()
        ),
        cancelable = true
    )

    class ProgressDialogDestination(
        urlResId: Int, params: Map<String, Any>? = null, cancelable: Boolean = false,
    ) : Destination(urlResId, params, cancelable) {

        companion object {
            /**
             * Of the companion singletons here, this is the only one created cancelable.
             */
            val progress = ProgressDialogDestination(
                urlResId = R.string.felis_navigation_progress_dialog_url,
                cancelable = true
            )
        }
    }

    class UserSupportDialogDestination(
        urlResId: Int, params: Map<String, Any>? = null, cancelable: Boolean = false,
    ) : Destination(urlResId, params, cancelable) {

        companion object {
            val userSupport = UserSupportDialogDestination(
                urlResId = R.string.felis_navigation_user_support_dialog_url,
            )
        }
    }

    /**
     * iapString has no default and follows a defaulted playerId, so callers must name it or pass
     * every earlier argument.
     */
    class JwIapDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        iapString: String,
        orientation: Int = SCREEN_ORIENTATION_SENSOR_PORTRAIT,
    ) : Destination(
        R.string.felis_navigation_jw_iap_url, params = mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "iapString" to iapString,
            "orientation" to orientation
        )
    )

    /**
     * Uses the same keys as JwIapDestination without iapString, but defaults to sensor landscape.
     */
    class JwCinemaDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        orientation: Int = SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
    ) : Destination(
        R.string.felis_navigation_jw_cinema_url, params = mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "orientation" to orientation
        )
    )

    /**
     * These four subclasses forward their arguments unchanged, so only their type tells them
     * apart.
     */
    class PlaylistUrlDestination(
        urlResId: Int, params: Map<String, Any>? = null, cancelable: Boolean = false,
    ) : Destination(urlResId, params, cancelable)

    class PlayerUrlDestination(
        urlResId: Int, params: Map<String, Any>? = null, cancelable: Boolean = false,
    ) : Destination(urlResId, params, cancelable)

    class OptionalDestination(
        urlResId: Int, params: Map<String, Any>? = null, cancelable: Boolean = false,
    ) : Destination(urlResId = urlResId, params = params, cancelable = cancelable)

    class ExtraParamsDestination(
        urlResId: Int,
        params: Map<String, Any>? = null,
        cancelable: Boolean = false
    ) : Destination(urlResId = urlResId, params = params, cancelable = cancelable)
}
