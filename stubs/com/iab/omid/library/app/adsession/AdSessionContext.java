// Stand-in for the Open Measurement SDK (OMID): the partner, OM script and verification resources of a session.
package com.iab.omid.library.app.adsession;

import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    public final Partner partner;
    public final WebView webView;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent, List<VerificationScriptResource> resources) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = resources == null ? new ArrayList<>() : new ArrayList<>(resources);
    }

    /**
     * Both factories drop contentUrl and customReferenceData in this stub, unlike OMID, whose
     * context keeps them for getContentUrl and getCustomReferenceData.
     */
    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        if (partner == null || omidJsScriptContent == null || resources == null) throw new IllegalArgumentException("Partner, script or resources is null");
        return new AdSessionContext(partner, null, omidJsScriptContent, resources);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl, String customReferenceData) {
        if (partner == null || webView == null) throw new IllegalArgumentException("Partner or WebView is null");
        return new AdSessionContext(partner, webView, null, null);
    }
}
