// Stand-in for the channel pay/sign-in SDK (not served): a plain replacement with the members the app calls.
package com.garnorio.ccsdk;

/** One payment order as the channel pays it. */
public class SdkOrderInfo {
    public String transactionNo;
    public String payResultNotifyUrl;
    public String productTitle;
    public String orderAmount;
    public String ext;
}
