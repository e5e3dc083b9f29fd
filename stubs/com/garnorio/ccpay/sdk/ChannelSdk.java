// Stand-in for the channel pay/sign-in SDK (not served): the base class of a channel's SDK binding,
// with the members the channel binding in the app overrides or uses.
package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.bean.PlayUserInfo;
import com.garnorio.ccsdk.OnPermissionsListener;
import com.garnorio.ccsdk.OnPrivacyAgreementListener;
import com.garnorio.ccsdk.SdkAuthenticationListener;
import com.garnorio.ccsdk.SdkAuthenticationSuccessListener;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkOrderInfo;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUnderageLogoutOrKillAppListener;
import com.garnorio.ccsdk.SdkUser;

public abstract class ChannelSdk {
    protected Activity mActivity;
    protected Application mApplication;
    protected SdkPayListener mOnPayListener;
    protected SdkLogoutListener mSdkLogoutListener;
    protected boolean mLogin;

    public abstract String getSdkVersionName();

    public abstract String getSdkVersionPkg();

    public abstract String getSdkName();

    public void init(Activity activity) {
        mActivity = activity;
    }

    public abstract void onCreate(Activity activity);

    /** Starts the channel login; the channel's results go through onLoginSuccess/Cancel/Fail. */
    public void login(Activity activity, boolean isChangeAccount, final SdkLoginListener listener) {
        loginInner(activity, isChangeAccount, new SdkLoginListener() {
            @Override
            public void onLoginSuccess(SdkUser sdkUser) {
                ChannelSdk.this.onLoginSuccess(listener, sdkUser);
            }

            @Override
            public void onLoginFail(String msg) {
                ChannelSdk.this.onLoginFail(listener);
            }

            @Override
            public void onLoginCancel() {
                ChannelSdk.this.onLoginCancel(listener);
            }
        });
    }

    public void setSdkLogoutListener(SdkLogoutListener listener) {
        mSdkLogoutListener = listener;
    }

    public boolean isLogin() {
        return mLogin;
    }

    protected abstract void loginInner(Activity activity, boolean isChangeAccount, SdkLoginListener sdkLoginListener);

    public abstract void logout(Activity activity);

    protected void onLoginSuccess(SdkLoginListener sdkLoginListener, SdkUser user) {
    }

    protected abstract void onLoginCancel(SdkLoginListener sdkLoginListener);

    protected abstract void onLoginFail(SdkLoginListener sdkLoginListener);

    protected abstract void pay(Activity activity, SdkOrderInfo data, PlayUserInfo playUserInfo, SdkPayListener payListener);

    public abstract void submitExtraData(PlayUserInfo playUserInfo);

    protected abstract void exitApp(Activity activity, SdkExitAppListener sdkExitAppListener);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void handleIntent(Activity activity, Intent intent);

    public abstract void showFloating(Activity activity);

    public abstract void showFloating(Context context);

    public abstract void dismissFloating(Activity activity);

    public abstract void dismissFloating(Context context);

    public abstract void killApp(Activity activity);

    public abstract void cancelGameCountDownTimer();

    public abstract void startUserAuthentication(Activity activity, boolean isJumpPay, SdkAuthenticationListener authenticationListener);

    public abstract void setOnAuthenticationSuccessListener(SdkAuthenticationSuccessListener authenticationSuccessListener);

    public abstract void showDlgPrivacyAgreement(Activity activity, OnPrivacyAgreementListener onPrivacyPermissionListener);

    public abstract void requestPermission(int requestCode, OnPermissionsListener onPermissionsListener);

    public abstract void requestStoragePermission(Activity activity, int requestCode, OnPermissionsListener onPermissionsListener);

    public abstract void gotoWelfareGift(Context context);

    public abstract void gotoWelfareActivity(Context context);

    public abstract void gotoSystemMsgActivity(Context context);

    public abstract void notifyUnderageLogoutOrKillApp(Activity activity);

    public abstract void setUnderageLogoutOrKillAppListener(SdkUnderageLogoutOrKillAppListener listener);

    public abstract void bindPhone(Activity activity);

    public abstract String getWelfareCardPayActivityName();

    public abstract void startCustomerServiceActivity(Context context, String cooperation);

    public abstract void startHelpActivity(Context context, int moduleIndex);

    public abstract void startActivityAndRebateActivity(Context context);
}
