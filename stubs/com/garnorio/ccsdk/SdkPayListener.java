// Stand-in for the channel pay/sign-in SDK (not served): a plain replacement with the members the app calls.
package com.garnorio.ccsdk;

/** Receives the pay result: 200 paid; 201..204 failed, unknown or cancelled. */
public interface SdkPayListener {
    void onPayResult(int code, String message, String data);
}
