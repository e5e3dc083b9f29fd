/*
 * Handles tel and sms links by handing them to the system through a VIEW intent, typically opening
 * the dialer or the messaging app. `canHandle` decides whether such a link is allowed, and `open`
 * launches the intent. After that, `open` marks the second handler argument as handled.
 */
package app.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import app.fullscreen2.IntentLauncher;

import app.vast2.InlineVideoFormats;

import scheme.UriScheme;

import mraid.features.NativeFeature;

import urlhandler.ExternalUrlHandler;
import urlhandler.UriHandler;

import kotlin.jvm.internal.Intrinsics;

public final class TelSmsUriHandler implements UriHandler {
    @Override
    public final void open(Context context, Uri uri, ExternalUrlHandler externalUrlHandler, ExternalUrlHandler externalUrlHandler2) {
        Objects.toString(uri);
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        IntentLauncher.startActivityWithFallback(context, intent, null);
        externalUrlHandler2.handled = true;
    }

    @Override
    public final boolean canHandle(Uri uri) {
        // Starts false, so any scheme other than tel or sms reports as unsupported. tel and sms
        // depend on INLINE_VIDEO_FORMATS listing the matching NativeFeature.
        boolean supported = false;
        String scheme = uri.getScheme();
        UriScheme uriScheme = UriScheme.HTTP;
        if ("tel".equalsIgnoreCase(scheme)) {
            supported = InlineVideoFormats.INLINE_VIDEO_FORMATS.contains(NativeFeature.TEL);
        } else {
            UriScheme uriScheme2 = UriScheme.HTTP;
            if ("sms".equalsIgnoreCase(scheme)) {
                supported = InlineVideoFormats.INLINE_VIDEO_FORMATS.contains(NativeFeature.SMS);
            }
        }
        return supported;
    }
}
