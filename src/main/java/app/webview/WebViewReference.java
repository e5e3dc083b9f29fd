/*
 * Weak reference to a WebView; the constructor accepts any Object and casts it, so a non-WebView
 * argument fails with ClassCastException.
 */
package app.webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewReference extends WeakReference<WebView> {
    public WebViewReference(Object referent) {
        super((WebView) referent);
    }
}
