/*
 * Opens http and https links inside the app. The link goes to the MRAID internal browser activity
 * instead of an external app. `canHandle` selects the links, and `open` launches the browser and
 * records on the second handler argument that the link was dealt with.
 */
package app.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

import app.fullscreen2.IntentLauncher;

import scheme.UriScheme;

import urlhandler.ExternalUrlHandler;
import urlhandler.UriHandler;

import kotlin.jvm.internal.Intrinsics;

public final class HttpUriHandler implements UriHandler {
    @Override
    public final void open(Context context, Uri uri, ExternalUrlHandler externalUrlHandler, ExternalUrlHandler externalUrlHandler2) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intent intent = new Intent(context, (Class<?>) MraidInternalBrowser.class);
        Bundle bundle = new Bundle();
        bundle.putString("OPEN_URL_KEY", uri.toString());
        intent.putExtras(bundle);
        Intrinsics.checkNotNull(context);
        IntentLauncher.startActivityWithFallback(context, intent, null);
        externalUrlHandler2.handled = true;
    }

    @Override
    public final boolean canHandle(Uri uri) {
        String scheme = uri.getScheme();
        UriScheme uriScheme = UriScheme.HTTP;
        if (!"http".equalsIgnoreCase(scheme)) {
            UriScheme uriScheme2 = UriScheme.HTTP;
            if (!"https".equalsIgnoreCase(scheme)) {
                return false;
            }
        }
        return true;
    }
}
