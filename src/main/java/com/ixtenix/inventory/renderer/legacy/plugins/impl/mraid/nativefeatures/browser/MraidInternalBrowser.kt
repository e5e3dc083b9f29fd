/*
 * An activity that opens a URL passed in its intent extras inside a JavaScript-enabled web view,
 * with a toolbar above it. onCreate builds one image button per BrowserButton entry and wires each
 * one to onButton, which moves through the history, reloads the page or closes the activity.
 * MraidBrowserClient gets this activity and can reach the buttons through getButton. If the intent
 * carries no URL, the activity finishes before any view is built, so onDestroy has to check that
 * the web view exists.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import mraid.browser.BrowserButton
import mraid.browser.MraidBrowserClient
import java.util.EnumMap

/**
 * In-ad browser: opens the URL given under "OPEN_URL_KEY" in a web view with a toolbar of back,
 * forward, reload and close buttons. MraidBrowserClient keeps the arrows in step with the history.
 */
class MraidInternalBrowser : Activity() {
    /**
     * Assigned only after a non-empty URL is found, so it stays uninitialized when onCreate
     * finishes early.
     */
    lateinit var webView: WebView
    /**
     * Filled in onCreate with one button per BrowserButton entry.
     */
    private val buttons = EnumMap<BrowserButton, ImageButton>(BrowserButton::class.java)

    /**
     * getValue throws when the map has no entry, for example when called before onCreate has built
     * the toolbar or after an early finish.
     */
    fun getButton(button: BrowserButton): ImageButton = buttons.getValue(button)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.extras?.getString(OPEN_URL_KEY)
        // A missing or empty URL ends the activity here, before the web view or the toolbar
        // exists.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = MraidBrowserClient(this@MraidInternalBrowser)
        }
        val toolbar = LinearLayout(this)
        // Buttons appear in the enum's declared order, and each gets equal width through weight 1.
        for (button in BrowserButton.entries) {
            val view = ImageButton(this)
            // Only REFRESH and CLOSE receive an icon here.
            when (button) {
                BrowserButton.REFRESH -> view.setImageResource(android.R.drawable.ic_menu_rotate)
                BrowserButton.CLOSE -> view.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                else -> Unit
            }
            view.setOnClickListener { onButton(button) }
            buttons[button] = view
            toolbar.addView(view, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            // Height 0 with weight 1 makes the web view fill all the space below the toolbar.
            addView(webView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        setContentView(root)
        webView.loadUrl(url)
    }

    private fun onButton(button: BrowserButton) {
        when (button) {
            // Back and forward act only when the web view has history in that direction, so a tap
            // at either end does nothing.
            BrowserButton.BACK -> if (webView.canGoBack()) webView.goBack()
            BrowserButton.FORWARD -> if (webView.canGoForward()) webView.goForward()
            BrowserButton.REFRESH -> webView.reload()
            BrowserButton.CLOSE -> finish()
        }
    }

    override fun onDestroy() {
        // The isInitialized check covers the early-finish path, where no web view was ever
        // created.
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val OPEN_URL_KEY = "OPEN_URL_KEY"
    }
}
