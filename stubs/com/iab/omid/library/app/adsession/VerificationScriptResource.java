// Stand-in for the Open Measurement SDK (OMID): one verification script of a creative.
package com.iab.omid.library.app.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    private VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL resourceUrl, String verificationParameters) {
        // Only the URL is checked; OMID also rejects empty vendorKey or verificationParameters.
        if (resourceUrl == null) throw new IllegalArgumentException("ResourceURL is null");
        return new VerificationScriptResource(vendorKey, resourceUrl, verificationParameters);
    }
}
