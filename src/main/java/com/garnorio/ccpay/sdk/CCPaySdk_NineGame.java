/*
 * Adapts the ChannelSdk contract to UCGameSdk for the jiuyou channel. Calls such as login, pay and
 * exit store the caller's listener and the current activity in fields, then call UCGameSdk.
 * Results come back later through eventReceiver, whose subscribed methods read those same fields.
 * The receiver is registered in onCreate and unregistered in onDestroy, so asynchronous results
 * reach listeners only between those two calls. Errors that UCGameSdk throws at once are turned
 * into the same failure callbacks the events would give. Most other ChannelSdk hooks are empty,
 * and the privacy and permission hooks report success at once.
 */
package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.garnorio.ccpay.bean.PlayUserInfo;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccsdk.OnPermissionsListener;
import com.garnorio.ccsdk.OnPrivacyAgreementListener;
import com.garnorio.ccsdk.SdkAuthenticationListener;
import com.garnorio.ccsdk.SdkAuthenticationSuccessListener;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkOrderInfo;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUnderageLogoutOrKillAppListener;
import com.garnorio.ccsdk.SdkUser;

/**
 * 九游渠道sdk接口
 */
public class CCPaySdk_NineGame extends ChannelSdk {
	
    public static final String TAG = CCPaySdk_NineGame.class.getSimpleName();
	private SdkLoginListener mSdkLoginListener;
    private SdkExitAppListener mSdkExitAppListener;

    /**
     * The version name, package and SDK name are fixed strings that identify this channel.
     */
    @Override
	public String getSdkVersionName(){

		return "jiuyou";

	}

    @Override
	public String getSdkVersionPkg(){

		return "com.garnorio.sdk.jiuyou";

	}

	@Override
	public String getSdkName() {

		return "jiuyou";

	}

	// 九游sdk回调事件
	private final SDKEventReceiver eventReceiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSucc() {

            Logger.i(TAG,"初始化成功");

		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {

            Logger.i(TAG,"初始化失败:"+msg);

		}

		// The one session string goes into token, uid and both primary fields. The stored listener
		// is called directly, so this path does not go through the class's onLoginSuccess
		// override.
		@Subscribe(event = 4)
		private void onLoginSucc(String msg) {

            Logger.i(TAG,"登录成功,sid:"+msg);
            if(mSdkLoginListener != null){
                SdkUser sdkUser = new SdkUser();
                sdkUser.token = msg;
                sdkUser.uid = msg;

                sdkUser.primaryUid = msg;
                sdkUser.primaryToken = msg;

                mSdkLoginListener.onLoginSuccess(sdkUser);
            }
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {

			Logger.i(TAG,"登录失败:"+msg);
            if(mSdkLoginListener != null){
                mSdkLoginListener.onLoginFail(msg);
            }
		}

        // Success is reported as code 200 with empty strings. The "result" value of "00" is then
        // written back into the bundle that the event passed in.
        @Subscribe(event = 7)
        private void onPaySucc(Bundle msg) {

            Logger.i(TAG," 此处为⽀付成功回调:( callback data = " + msg.getString("response"));
            if(mOnPayListener != null){
                mOnPayListener.onPayResult(200, "", "");
            }
            msg.putString("result", "00");
        }

		// The activity is set back to landscape before code 201 reports the failure.
		@Subscribe(event = 8)
		private void onPayFailed(String msg) {

            Logger.i(TAG,"⽀付失败: msg = " + msg);
            if(mActivity != null){
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if(mOnPayListener != null){
                mOnPayListener.onPayResult(201, "", "");
            }
		}

		// Clears the login flag before notifying the logout listener held by the base class.
		@Subscribe(event = 13)
		private void onLogoutSucc() {

			Logger.i(TAG,"退出账号成功");
            mLogin = false;

            if(mSdkLogoutListener != null){
                mSdkLogoutListener.onLoginOut();
            }
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {

			Logger.i(TAG,"退出账号失败");
		}

		@Subscribe(event = 15)
		private void onExitSucc() {

			Logger.i(TAG,"SDK退出");
            if(mSdkExitAppListener != null){
                mSdkExitAppListener.onExitApp();
            }
		}

		@Subscribe(event = 16)
		private void onExitCanceled() {

			Logger.i(TAG,"放弃退出，继续游戏");
		}
		
		// The sid is ignored: an account switch request logs out and then ends the process, so the
		// game restarts with no session.
		@Subscribe(event = 23)
		private void onAccountSwitchRequest(String sid) {

			Logger.i(TAG,"onAccountSwitchRequest");
            logout(mActivity);
            killApp(mActivity);
        }

	};


    /**
     * The game id comes from the manifest meta-data CC_NINEGAME_CP_ID. If getMetaDataString
     * returns "" because no meta-data bundle exists, parseInt throws NumberFormatException, and
     * this happens in init, login and any other caller.
     */
    private SDKParams generaParams(Activity activity) {
    	SDKParams params = new SDKParams();
    	ParamInfo gpi = new ParamInfo();
        gpi.setGameId(Integer.parseInt(getMetaDataString(activity, "CC_NINEGAME_CP_ID")));
    	params.put("gameParams", gpi);
        return params;
    }
    
    /**
     * The base init runs first, then UCGameSdk is initialised. A missing activity is only logged,
     * so a later login may fail with AliNotInitException.
     */
    @Override
    public void init(Activity activity) {

        super.init(activity);
    	try {
			UCGameSdk.defaultSdk().initSdk(activity, generaParams(activity));
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			Logger.i(TAG,"onCreate","no Activity");
		}
    }

    /**
     * Registering the receiver is what links UCGameSdk events to the listeners. Without it no
     * login, pay, logout or exit result is delivered.
     */
    @Override
	public void onCreate(Activity activity) {

		Logger.i(TAG,"onCreate");
        mActivity = activity;
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

	}

	/**
	 * The listener is saved before the call because success and failure arrive later through
	 * onLoginSucc and onLoginFailed. Errors thrown at once go through onLoginFail with the fixed
	 * message "登录失败".
	 */
	@Override
	protected void loginInner(Activity activity,boolean isChangeAccount,SdkLoginListener sdkLoginListener) {

		Logger.i(TAG,"login");
        mActivity = activity;
        mSdkLoginListener = sdkLoginListener;
		try {
			UCGameSdk.defaultSdk().login(activity, generaParams(activity));
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			onLoginFail(sdkLoginListener);
		} catch (AliNotInitException e) {
			e.printStackTrace();
			onLoginFail(sdkLoginListener);
		}
	}

    /**
     * Both exceptions are swallowed, so the outcome is known only through the logout success and
     * failure events.
     */
    @Override
    public void logout(Activity activity) {

        Logger.i(TAG,"logout");
        mActivity = activity;
        try {
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliNotInitException | AliLackActivityException e) {
        }
    }

    /**
     * The base handling runs first, then the login flag is set, then the caller is notified.
     */
    @Override
    protected void onLoginSuccess(SdkLoginListener sdkLoginListener,SdkUser user){
        super.onLoginSuccess(sdkLoginListener,user);
        Logger.i(TAG,"onLoginSuccess");
        mLogin = true;
        sdkLoginListener.onLoginSuccess(user);
    }

    @Override
    protected void onLoginCancel(SdkLoginListener sdkLoginListener) {

        Logger.i(TAG,"onLoginCancel");
        mLogin = false;
        if(sdkLoginListener != null){
            sdkLoginListener.onLoginCancel();
        }
    }

    @Override
    protected void onLoginFail(SdkLoginListener sdkLoginListener) {

        Logger.i(TAG,"onLoginFail");
        mLogin = false;
        if(sdkLoginListener != null){
            sdkLoginListener.onLoginFail("登录失败");
        }
    }

    /**
     * Returns the label shown for the application, or "" when the package lookup fails.
     */
    private String getAppName() {
        try {
            PackageManager packageManager = SDK.getInstance().getApplication().getPackageManager();
            ApplicationInfo applicationInfo =  packageManager.getApplicationInfo(mApplication.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The listener is stored so that the pay success and failure events can report to it. Order
     * fields are copied one by one into the keys UCGameSdk reads: title as product_name, ext as
     * attach_info, transactionNo as cp_order_id.
     */
    @Override
    protected void pay(Activity activity, SdkOrderInfo data, PlayUserInfo playUserInfo, SdkPayListener payListener) {

        Logger.i(TAG,"pay");
        mActivity = activity;
        mOnPayListener = payListener;
        // 支付参数
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("app_name", getAppName());
        sdkParams.put("product_name", data.productTitle);
        sdkParams.put("order_amount", data.orderAmount);
        sdkParams.put("notify_url", data.payResultNotifyUrl);
        sdkParams.put("attach_info", data.ext);
        sdkParams.put("cp_order_id", data.transactionNo);
        try {
            UCGameSdk.defaultSdk().pay(activity, sdkParams);

        } catch (IllegalArgumentException e) {
            // Pay errors are logged and reported to the pay listener as a failure (201).
            Logger.i(TAG,e.toString());
            if(payListener != null){
                payListener.onPayResult(201, "", "");
            }
        } catch (AliNotInitException e) {
            Logger.i(TAG,e.toString());
            if(payListener != null){
                payListener.onPayResult(201, "", "");
            }
        } catch (AliLackActivityException e) {
            Logger.i(TAG,e.toString());
            if(payListener != null){
                payListener.onPayResult(201, "", "");
            }
        }
    }

    @Override
    public void submitExtraData(PlayUserInfo playUserInfo) {

    }

    @Override
	protected void exitApp(Activity activity,SdkExitAppListener sdkExitAppListener) {

        // Kept so that the exit-success event can call it later.
        mSdkExitAppListener = sdkExitAppListener;
        try {
            // The exit listener runs on the exit-success event or when the SDK exit call fails; a
            // cancelled exit only logs.
            UCGameSdk.defaultSdk().exit(activity, null);
		} catch (AliNotInitException | AliLackActivityException e) {
            Logger.i(TAG,e.toString());
            if(sdkExitAppListener != null){
                sdkExitAppListener.onExitApp();
            }
		}
    }

	/**
	 * Refreshes the activity that the event callbacks use, for example when onPayFailed resets
	 * orientation.
	 */
	@Override
	public void onResume(Activity activity) {

        mActivity = activity;
	}

	/**
	 * The remaining lifecycle, floating-window and feature hooks have nothing to do for this
	 * channel and are left empty.
	 */
	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	/**
	 * Pairs with onCreate, so that events after destruction no longer reach this instance.
	 */
	@Override
	public void onDestroy(Activity activity) {

		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void handleIntent(Activity activity, Intent intent) {

	}

	@Override
	public void showFloating(Activity activity) {

	}

	@Override
	public void showFloating(Context context){
	}

	@Override
	public void dismissFloating(Activity activity) {

	}

	@Override
	public void dismissFloating(Context context) {

	}

	/**
	 * The activity argument is not used; the whole process is ended.
	 */
	@Override
	public void killApp(Activity activity) {

		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void cancelGameCountDownTimer() {

	}

	@Override
	public void startUserAuthentication(Activity activity, boolean isJumpPay, SdkAuthenticationListener authenticationListener) {

	}

    @Override
    public void setOnAuthenticationSuccessListener(SdkAuthenticationSuccessListener authenticationSuccessListener) {

    }

    /**
     * No dialog is shown; agreement is reported at once.
     */
    @Override
    public void showDlgPrivacyAgreement(Activity activity, OnPrivacyAgreementListener onPrivacyPermissionListener) {

        Logger.i(TAG, "showDlgPrivacyAgreement");
        onPrivacyPermissionListener.onAgree();
    }
    /**
     * Success is reported at once for the same requestCode, without asking the system.
     */
    @Override
    public void requestPermission(int requestCode, OnPermissionsListener onPermissionsListener) {

        Logger.i(TAG, "requestPermission");
        onPermissionsListener.onSuccess(requestCode);
    }

    @Override
    public void requestStoragePermission(Activity activity, int requestCode,OnPermissionsListener onPermissionsListener) {

    }

    @Override
    public void gotoWelfareGift(Context mContext) {

    }

    @Override
    public void gotoWelfareActivity(Context context) {

    }

    @Override
    public void gotoSystemMsgActivity(Context mContext) {

    }

    @Override
    public void notifyUnderageLogoutOrKillApp(Activity activity) {

    }

	@Override
	public void setUnderageLogoutOrKillAppListener(SdkUnderageLogoutOrKillAppListener listener) {

	}

	@Override
	public void bindPhone(Activity activity) {

	}

	@Override
	public String getWelfareCardPayActivityName() {
		return null;
	}

	@Override
	public void startCustomerServiceActivity(Context context, String cooperation) {

	}

	@Override
	public void startHelpActivity(Context context, int module_index) {

	}

    @Override
    public void startActivityAndRebateActivity(Context mContext) {

    }

    /**
     * Reads the application's meta-data and returns the value under key as a string, so a numeric
     * id also comes back as text. It returns "" when there is no meta-data bundle or the package
     * is not found. A bundle that exists but lacks the key makes toString throw
     * NullPointerException.
     */
    private String getMetaDataString(Activity activity, String key) {

    	try {
    		ApplicationInfo appInfo = activity.getPackageManager()
			.getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				return bundle.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

}
