package app.fullscreen2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import urlhandler.ExternalUrlHandler
import store.link.StoreType
import java.net.URLDecoder

/**
 * Contains intent-related code shared between renderers.
 */
object IntentLauncher {

    /**
     * Returns if there exists an app on the device that can resolve [intent].
     */
    @JvmStatic
    fun canResolve(context: Context, intent: Intent): Boolean {
        // Any failure from the package manager is reported as false instead of being thrown.
        return try {
            context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
        } catch (e: Throwable) {
            // do nothing, canResolve is false
            false
        }
    }

    /**
     * Builds [Intent] to open [uri] and directly calls [startActivityWithFallback].
     *
     * @See [startActivityWithFallback]
     *
     * @param activity used in Google Play Overlay
     * @param uri data of the [Intent] to be opened
     * @param settings controls inline install and the internal browser, when null, neither is used
     */
    @JvmStatic
    fun openUri(activity: Activity, uri: Uri?, settings: RendererSettings?) {
        // Inline install runs only when settings are non-null and enable it. Otherwise the
        // internal browser or a plain view intent is tried.
        if (settings != null && settings.useInlineInstall) {
            val scheme = uri?.scheme
            val storeType = if (scheme != null) {
                StoreType.byScheme[scheme]
            } else {
                null
            }

            // Text after the last '=', e.g. "details?id=com.example.app" gives "com.example.app".
            // Without '=' the whole string is used.
            val storeId = uri.toString().split("=").lastOrNull()

            if (storeType == StoreType.GOOGLE_PLAY && storeId != null) {
                val url = "https://play.google.com/d?id=$storeId"
                val overlayIntent = Intent(Intent.ACTION_VIEW).apply {
                    // Explicit package: only the Play Store receives this overlay request.
                    setPackage("com.android.vending")
                    data = Uri.parse(url)
                    putExtra("overlay", true)
                    putExtra("callerId", activity.packageName)
                }

                // If the Play Store cannot handle it, nothing opens, and the return below skips
                // the later fallbacks.
                if (overlayIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(overlayIntent, 0)
                }
                return
            }
        }

        // Takes precedence over an external view intent when enabled and uri is non-null.
        if (settings != null && settings.useInternalBrowser && uri != null) {
            openInBrowser(activity, uri)
            return
        }

        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK gets added.
        startActivityWithFallback(activity.applicationContext, intent)
    }

    /**
     * Builds an ACTION_VIEW [Intent] for [uri] and starts it with [startActivityWithFallback].
     *
     * @param uri url of the [Intent] to be opened
     */
    fun launchActionViewIntent(context: Context, uri: String, tag: String? = null) {
        launchActionViewIntent(context, Uri.parse(uri), tag)
    }

    /**
     * Builds an ACTION_VIEW [Intent] for [uri] and starts it with [startActivityWithFallback].
     *
     * @param uri of the [Intent] to be opened
     */
    fun launchActionViewIntent(context: Context, uri: Uri?, tag: String? = null) {
        startActivityWithFallback(context, Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Opens [uri] from [activity] using [openUri].
     */
    fun launchActionViewIntent(
        activity: Activity,
        uri: Uri?,
        tag: String? = null,
        settings: RendererSettings? = null
    ) {
        openUri(activity, uri, settings)
    }

    /**
     * Launches the [intent], with a fallback if there is an error.
     *
     * 1. If the intent data is set and no activity was found, open the data in the internal browser
     * 2. Check if the intent provides a fallback url. If it is provided, open it using this method recursively
     * 3. Otherwise hand the intent uri to [ExternalUrlHandler]
     *
     * @param context the context
     * @param intent the intent
     * @param requestCode If the context is an activity and this is provided, a [Activity.startActivityForResult]
     * is called instead of [Activity.startActivity]
     * @return [Unit] if the intent was started, null otherwise
     */
    @JvmStatic
    fun startActivityWithFallback(context: Context, intent: Intent, requestCode: Int? = null): Unit? {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
        // requestCode only applies to Activities.
        try {
            if (context is Activity) {
                if (requestCode != null) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            } else {
                intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        } catch (e: Throwable) {
            // Only a missing handler with data opens the internal browser. Execution continues, so
            // a fallback url may also be launched.
            val openedInBrowser = e is ActivityNotFoundException &&
                intent.data != null
            if (openedInBrowser) {
                openInBrowser(context, intent.data!!)
            }

            // Fallback url provided as an intent extra
            if (intent.hasExtra("S.browser_fallback_url")) {
                // Recursion keeps the same requestCode. The result is null even if the fallback
                // starts.
                val viewIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(intent.getStringExtra("S.browser_fallback_url"))
                )
                startActivityWithFallback(context, viewIntent, requestCode)
                return null
            }
            // ... and if not using intent extras, this might have it embedded into uri
            if (intent.dataString?.contains("S.browser_fallback_url") == true) {
                for (s in intent.dataString?.split(";") ?: emptyList()) {
                    if (s.startsWith("S.browser_fallback_url")) {
                        val viewIntent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                URLDecoder.decode(
                                    s.split("=").toTypedArray()[1], "UTF-8"
                                )
                            )
                        )
                        startActivityWithFallback(context, viewIntent, requestCode)
                        return null
                    }
                }
            }

            if (openedInBrowser) {
                return null
            }

            // Last resort: let the external url handler deal with the intent uri
            try {
                // toUri(0) serialises the whole intent. Any failure here is swallowed.
                ExternalUrlHandler().openUrl(context, null, intent.toUri(0))
            } catch (e1: Throwable) {
                // nothing else to try
            }
            return null
        }
        // Unit only when the first start succeeded; every fallback path returns null.
        return Unit
    }

    /**
     * Checks if the [intent] can be resolved on the device and opens it using [startActivityWithFallback].
     *
     * If the [intent] cannot be opened it looks for a fallback url in the intent extras.
     * When a fallback is provided it opens it. If no fallback url is provided and the intent scheme
     * is not a known store, then it tries opening a market deep link.
     *
     * @param context the context
     * @param intent the intent
     */
    fun openIntent(context: Context, intent: Intent): Unit {
        if (canResolve(context, intent)) {
            // Non-Activity contexts need a new task. Or-ing the flag again later is harmless.
            if (context !is Activity) {
                intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivityWithFallback(context, intent)
        } else {
            // This key has no "S." prefix, unlike the one in startActivityWithFallback.
            val fallbackURL = intent.getStringExtra("browser_fallback_url")
            if (fallbackURL == null || fallbackURL.isEmpty()) {
                val storeType = if (intent.scheme != null) {
                    StoreType.byScheme[intent.scheme!!]
                } else {
                    null
                }
                if (storeType == null) {
                    openDeepLink(context, Uri.parse("market://details?id=" + intent.getPackage()))
                }
            } else {
                val deepLink = Uri.parse(fallbackURL)
                // http and https, in any letter case, go to the internal browser. Other schemes
                // are treated as deep links.
                if ("http".equals(
                        deepLink.scheme,
                        ignoreCase = true
                    ) || "https".equals(deepLink.scheme, ignoreCase = true)
                ) {
                    openInBrowser(context, deepLink)
                    return
                }

                openDeepLink(context, deepLink)
            }
        }
    }

    /**
     * Tries to open the deep link using [openIntent].
     *
     * If the [deepLinkUri] cannot be opened it looks for a known store and opens the store's url instead.
     *
     * @param context the context
     * @param deepLinkUri the deep link uri to be opened
     */
    @JvmStatic
    fun openDeepLink(context: Context, deepLinkUri: Uri): Unit {
        var deepLinkIntent = Intent(Intent.ACTION_VIEW, deepLinkUri)

        // look up the store by scheme, or else by a host contained in the uri
        var storeType = if (deepLinkIntent.scheme != null) {
            StoreType.byScheme[deepLinkIntent.scheme!!]
        } else {
            null
        }
        if (storeType == null) {
            val data = deepLinkIntent.data
            for (st in StoreType.values()) {
                if (data.toString().contains(st.host)) {
                    storeType = st
                    break
                }
            }
        }

        // When this is false and no store type matched, nothing is opened.
        val canResolve = canResolve(context, deepLinkIntent)
        if (canResolve) {
            // openIntent checks resolvability again before starting.
            openIntent(context, deepLinkIntent)
        } else {
            // open the store's url built from the uri query
            if (storeType != null) {

                // data is the non-null deepLinkUri. The whole query, e.g. "id=com.example.app", is
                // passed to format.
                val url = storeType.urlTemplate.format(deepLinkIntent.data!!.query)
                deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                openIntent(context, deepLinkIntent)
            }
        }
    }

    fun openInBrowser(context: Context, deepLink: Uri) {
        // Explicit component; the url is passed as a string under "OPEN_URL_KEY".
        val browserIntent = Intent(context, MraidInternalBrowser::class.java)
        val bundle = Bundle()
        bundle.putString("OPEN_URL_KEY", deepLink.toString())
        browserIntent.putExtras(bundle)
        // browserIntent carries no data, so a failed launch cannot re-enter openInBrowser from the
        // catch block.
        startActivityWithFallback(context, browserIntent)
    }

}
