// Stand-in for the channel pay/sign-in SDK (not served): the facade the app calls. It hands each
// call to the channel binding in the app (CCPaySdk_NineGame), whose channel SDK (cn.uc.gamesdk
// stand-in) answers pay as unpaid unless a test sets it paid.
package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.bean.PlayUserInfo;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkOrderInfo;
import com.garnorio.ccsdk.SdkPayListener;

public final class CCPaySdk {
    private static final String CHANNEL_CLASS = "com.garnorio.ccpay.sdk.CCPaySdk_NineGame";
    private static CCPaySdk instance;

    private final ChannelSdk channel;

    private CCPaySdk(ChannelSdk channel) {
        this.channel = channel;
    }

    public static synchronized CCPaySdk getInstance() {
        if (instance == null) {
            try {
                instance = new CCPaySdk((ChannelSdk) Class.forName(CHANNEL_CLASS).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("channel sdk missing: " + CHANNEL_CLASS, e);
            }
        }
        return instance;
    }

    public ChannelSdk getChannelSdk() {
        return channel;
    }

    public void attachBaseContext(Application application, Context base) {
        SDK.getInstance().setApplication(application);
        channel.mApplication = application;
    }

    public void onCreate(Application application) {
        SDK.getInstance().setApplication(application);
        channel.mApplication = application;
    }

    public void initAfterPrivacyAgree(Application application) {
        onCreate(application);
    }

    public void init(Activity activity) {
        channel.init(activity);
    }

    public void onCreate(Activity activity) {
        channel.onCreate(activity);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.handleIntent(activity, data);
    }

    public void login(Activity activity, boolean autoLogin, SdkLoginListener listener) {
        channel.login(activity, false, listener);
    }

    public void submitExtraData(PlayUserInfo playUserInfo) {
        channel.submitExtraData(playUserInfo);
    }

    public void pay4OLGame(Activity activity, String transactionNo, String payResultNotifyUrl, String productTitle,
                           String orderAmount, String ext, PlayUserInfo playUserInfo, SdkPayListener payListener) {
        SdkOrderInfo order = new SdkOrderInfo();
        order.transactionNo = transactionNo;
        order.payResultNotifyUrl = payResultNotifyUrl;
        order.productTitle = productTitle;
        order.orderAmount = orderAmount;
        order.ext = ext;
        channel.pay(activity, order, playUserInfo, payListener);
    }

    public void exitApp(Activity activity, boolean showDialog, SdkExitAppListener listener) {
        channel.exitApp(activity, listener);
    }
}
