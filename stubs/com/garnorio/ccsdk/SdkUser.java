// Stand-in for the channel pay/sign-in SDK (not served): a plain replacement with the members the app calls.
package com.garnorio.ccsdk;

/** The signed-in channel account. */
public class SdkUser {
    public String uid;
    public String token;
    public String primaryUid;
    public String primaryToken;
    public String userName;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
