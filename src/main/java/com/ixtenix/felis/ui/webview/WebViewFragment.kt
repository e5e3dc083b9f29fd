/*
 * Hosts a WebView that loads a URL from navigation arguments inside a content container padded to
 * the display's safe area. onCreate pulls the connectivity observer, compliance and display
 * obstructions from the application component and may lock the orientation; onCreateView builds
 * both layouts, wires the chrome and page clients and starts loading. The page client toggles an
 * error view, and the network listener reloads the page when connectivity returns while that view
 * is shown. Back presses go first to the chrome client's custom view, then to web history, and
 * otherwise fall through after the keyboard is hidden and the orientation is reapplied.
 */
package com.ixtenix.felis.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util4.AppStoreChecker
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import databinding.UiFragmentDataBinding
import app.lazy.DisplayObstructions
import app.lazy.DisplayObstructionsFactory
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.viewbinding.ViewBindings
import dagger.internal.Preconditions
import app.util.applyActivityOrientation
import screenorientation.ScreenOrientationController
import app.activity.init.NavigationProvider
import webview.FullscreenChromeClient
import webview.PageClient
import webview.WebViewFragmentArgs

@Suppress("TooManyFunctions", "LateinitUsage")
open class WebViewFragment : Fragment(), Navigation.BackPressHandler  {
    /**
     * Read lazily; a fragment without an arguments bundle throws IllegalStateException on first
     * use.
     */
    private val args: WebViewFragmentArgs by NavArgsLazy(WebViewFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    private var customViewActive = false

    protected lateinit var orientationSensor: ScreenOrientationController
    private var _fragmentBinding: UiFragmentDataBinding? = null
    /**
     * Non-null accessor over the binding set in onCreateView; reading it before that throws
     * NullPointerException.
     */
    private val fragmentBinding get() = _fragmentBinding!!

    /**
     * Reloads only when the error view is visible, so a page that loaded fine is not reloaded on
     * every network-available event.
     */
    private val networkListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            if (fragmentBinding.errorView.visibility == View.VISIBLE) {
                webView.reload()
            }
        }
    }
    private lateinit var connectivityObserver: ConnectivityObserver
    lateinit var compliance: Compliance

    lateinit var webView: WebView
        private set
    internal lateinit var webChromeClient: FullscreenChromeClient

    lateinit var displayObstructions: DisplayObstructions

    @SuppressLint("SourceLockedOrientationActivity")
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val services = AppServices.getInstance()
        val activity = requireActivity()
        orientationSensor = ScreenOrientationController()

        // Dependencies taken from the application component.
        val component = services as ApplicationComponent
        // Each dependency is cast and null-checked before being stored, so a missing binding fails
        // here in onCreate rather than later when the lateinit fields are first used.
        val observer = component.connectivityObserverProvider.get() as ConnectivityObserver
        Preconditions.checkNotNullFromComponent(observer)
        connectivityObserver = observer
        val complianceInstance = component.complianceProvider.get() as Compliance
        Preconditions.checkNotNullFromComponent(complianceInstance)
        compliance = complianceInstance
        val obstructions = DisplayObstructionsFactory.forActivity(activity)
        Preconditions.checkNotNullFromProvides(obstructions)
        displayObstructions = obstructions

        // When lockOrientation is set, the activity's requested orientation becomes
        // orientationWhenLock; handleBackPress calls applyActivityOrientation when it does not
        // consume the press.
        if (args.lockOrientation) {
            requireActivity().requestedOrientation = args.orientationWhenLock
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered with viewLifecycleOwner, which is scoped to this view's lifetime rather than
        // the fragment's.
        NavigationProvider.getNavigation(requireActivity()).addBackPressHandler(viewLifecycleOwner, this)

        val root = inflater.inflate(R.layout.ui_fragment_data, container, false)

        // Id of the view being looked up, reported when it is missing from the layout.
        var missingId = R.id.content_container
        // missingId holds the id being checked, so the throw at the end names the first view not
        // found; exit_button and loading_indicator_layout are only checked for presence and are
        // not kept.
        val contentContainer = ViewBindings.findChildViewById<View>(root, missingId) as FrameLayout?
        if (contentContainer != null) {
            missingId = R.id.error_view
            val errorView = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
            if (errorView != null) {
                missingId = R.id.exit_button
                if ((ViewBindings.findChildViewById<View>(root, missingId) as ImageView?) != null) {
                    missingId = R.id.loading_indicator_layout
                    if ((ViewBindings.findChildViewById<View>(root, missingId) as ProgressBar?) != null) {
                        val rootLayout = root as FrameLayout
                        // The binding keeps the root, content container and error view; the page
                        // client callbacks, the network listener and the safe-area padding reach
                        // them through fragmentBinding.
                        _fragmentBinding = UiFragmentDataBinding(rootLayout, contentContainer, errorView, rootLayout)
                        rootLayout.setBackgroundResource(R.color.ui_black)

                        val webViewRoot = inflater.inflate(R.layout.fls_ui_webview_layout, container, false)
                        // If the close button is missing, its id is reported; if the web view is
                        // missing, missingWebViewId is switched to webview_item before control
                        // falls through to the throw.
                        var missingWebViewId = R.id.webview_button_close
                        val closeButton = ViewBindings.findChildViewById<View>(webViewRoot, missingWebViewId) as ImageView?
                        if (closeButton != null) {
                            val webViewLayout = webViewRoot as FrameLayout
                            val webViewItem = ViewBindings.findChildViewById<View>(webViewRoot, R.id.webview_item) as WebView?
                            if (webViewItem != null) {
                                webViewLayout.setBackgroundResource(R.color.ui_white)
                                // A hidden, initially empty frame is added on top of the web view
                                // layout and handed to the chrome client together with the web
                                // view and close button.
                                val content = FrameLayout(requireContext()).apply {
                                    visibility = View.GONE
                                }
                                webViewLayout.addView(content)

                                val activity = requireActivity()

                                webChromeClient = FullscreenChromeClient(activity, webViewItem,
                                    closeButton, content, needsConsent())
                                webViewItem.webChromeClient = webChromeClient
                                // The first callback hides the error view and the second shows it;
                                // the network listener relies on that visibility to decide whether
                                // to reload.
                                webViewItem.webViewClient = PageClient(
                                    activity,
                                    { fragmentBinding.errorView.visibility = View.GONE },
                                    { fragmentBinding.errorView.visibility = View.VISIBLE }
                                )

                                webViewItem.apply {
                                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                                    settings.javaScriptEnabled = true
                                    // Multiple windows are allowed only when needsConsent is true,
                                    // the same flag that is passed to the chrome client.
                                    settings.setSupportMultipleWindows(needsConsent())
                                    settings.mediaPlaybackRequiresUserGesture = false
                                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                                    isFocusable = true
                                    loadUrl(args.url)
                                }
                                // The field is assigned only after the view is configured and
                                // loading has started; onPause, onResume and handleBackPress use
                                // it from then on.
                                webView = webViewItem

                                // The top margin equals the close button drawable's intrinsic
                                // height; for example, a 48 px drawable leaves a 48 px strip above
                                // the web view.
                                if (args.addCloseButtonPadding) {
                                    webViewItem.layoutParams =
                                        (webViewItem.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                            val drawableHeight = closeButton.drawable.intrinsicHeight
                                            setMargins(0, drawableHeight, 0, 0)
                                        }
                                }
                                // The close button goes through the activity's back dispatcher, so
                                // it takes the same path as a system back press.
                                closeButton.setOnClickListener {
                                    requireActivity().onBackPressedDispatcher.onBackPressed()
                                }
                                contentContainer.addView(webViewLayout)

                                return rootLayout
                            }
                            missingWebViewId = R.id.webview_item
                        }
                        val resourceName = webViewRoot.resources.getResourceName(missingWebViewId)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                }
            }
        }
        // Reached when any of the four views in the fragment layout is missing.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated, so the listener stays attached only while a
        // view exists.
        connectivityObserver.removeListener(networkListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs in the view lifecycle scope and stops when the view is destroyed; each
        // emitted safe area becomes the content container's padding.
        viewLifecycleOwner.lifecycleScope.launch {
            displayObstructions.safeArea.collect { safeArea ->
                fragmentBinding.contentContainer.setPadding(
                    safeArea.left,
                    safeArea.top,
                    safeArea.right,
                    safeArea.bottom
                )
            }
        }
        connectivityObserver.addListener(networkListener)
    }

    final override fun onPause() {
        super.onPause()
        // Forwarding pause and resume makes the WebView suspend and resume its own processing
        // along with the fragment.
        webView.onPause()
    }

    final override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    final override fun handleBackPress(): Boolean {
        // With customViewActive false, an active custom view is hidden first and web history is
        // walked back second; either of these returns true.
        if (!customViewActive) {
            webChromeClient.customViewCallback?.let {
                it.onCustomViewHidden()
                return true
            }

            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }

        // Falling through: the keyboard is hidden if any view holds focus,
        // applyActivityOrientation is called on the activity, and the method returns false.
        return requireActivity().also { activity ->
            activity.currentFocus?.let {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            activity.applyActivityOrientation()
        }.run { false }
    }

    /**
     * Always false for the China store group; otherwise whether the source vendor passes its
     * compliance check.
     */
    fun needsConsent(): Boolean =
        !AppStoreChecker.isChinaStoreGroup(requireContext()) &&
            compliance.getComplianceChecker().checkSourceVendor(args.sourceVendorId).passed

    class WebViewException(text: String) : Exception(text)
}
