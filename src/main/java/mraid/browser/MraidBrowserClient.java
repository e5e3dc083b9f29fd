/*
 * WebViewClient for the in-app MRAID browser that refreshes its back and forward buttons after
 * each page load and decides which URLs the WebView itself may load. HTTP and HTTPS stay in the
 * WebView. javascript: URLs and the three literal prefixes checked are opened as deep links when
 * they resolve, which also closes the browser. Every other URL goes out as a VIEW intent, with tel
 * and sms gated on the supported feature list, and is never loaded in the WebView.
 */
package mraid.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;
import com.ixtenix.mytalkingtomfriends2.aligames.R;

import app.fullscreen2.IntentLauncher;

import app.vast2.InlineVideoFormats;

import androidx.core.content.ContextCompat;

import mraid.features.NativeFeature;

import scheme.UriScheme;

public final class MraidBrowserClient extends WebViewClient {
    public final MraidInternalBrowser browser;

    public MraidBrowserClient(MraidInternalBrowser mraidInternalBrowser) {
        this.browser = mraidInternalBrowser;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        Drawable forward = ContextCompat.getDrawable(webView.getContext(), R.drawable.navidad_renderer_forward);
        Drawable back = ContextCompat.getDrawable(webView.getContext(), R.drawable.navidad_renderer_forward);
        // One filter is shared by both arrows and applied in SRC_IN mode, so it recolours the
        // icon's shape while keeping its transparency; passing null removes it when navigation is
        // possible.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
        // Grey out the arrows the page cannot navigate with
        back.setColorFilter(webView.canGoBack() ? null : porterDuffColorFilter);
        BrowserButton button = BrowserButton.BACK;
        this.browser.getButton(button).setImageDrawable(back);
        // The back arrow is the forward icon mirrored
        this.browser.getButton(button).setScaleX(-1.0f);
        forward.setColorFilter(webView.canGoForward() ? null : porterDuffColorFilter);
        this.browser.getButton(BrowserButton.FORWARD).setImageDrawable(forward);
    }

    /**
     * Load errors produce no action here.
     */
    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning false lets the WebView load the URL itself, which is the path for null or
        // empty URLs and for web links.
        if (str == null || str.isEmpty()) {
            return false;
        }
        if (UriScheme.HTTP.matches(str) || UriScheme.HTTPS.matches(str)) {
            return false;
        }
        // URLs that are neither javascript nor start with one of the three literal prefixes are
        // handled outside the WebView. They always return true, even when no intent is sent or the
        // launch fails.
        if (!UriScheme.JAVASCRIPT.matches(str) && !str.startsWith("market") && !str.startsWith("amzn") && !str.startsWith("appmarket")) {
            try {
                // tel: and sms: links are only opened when the feature is supported
                boolean allowed = UriScheme.TEL.matches(str)
                        ? InlineVideoFormats.INLINE_VIDEO_FORMATS.contains(NativeFeature.TEL)
                        : !UriScheme.SMS.matches(str) || InlineVideoFormats.INLINE_VIDEO_FORMATS.contains(NativeFeature.SMS);
                if (allowed) {
                    Uri uri = Uri.parse(str);
                    MraidInternalBrowser mraidInternalBrowser = this.browser;
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    Context applicationContext = mraidInternalBrowser.getApplicationContext();
                    Integer requestCode = 51251;
                    IntentLauncher.startActivityWithFallback(applicationContext, intent, requestCode);
                }
            } catch (Exception e) {
                this.browser.finish();
            }
            return true;
        }
        // Remaining URLs open as deep links only when IntentLauncher.canResolve accepts the VIEW
        // intent. Success closes the browser; no match or a launch failure returns false, so the
        // WebView handles the URL.
        if (IntentLauncher.canResolve(webView.getContext(), new Intent("android.intent.action.VIEW", Uri.parse(str)))) {
            try {
                IntentLauncher.openDeepLink(webView.getContext(), Uri.parse(str));
                this.browser.finish();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
