// Stand-in for the channel pay/sign-in SDK (not served): a plain replacement with the members the app calls.
package com.garnorio.ccsdk;

public interface SdkAuthenticationSuccessListener {
}
