// Stand-in for the channel game SDK (not served): a plain replacement with the members the app calls.
// Init, login, logout and exit succeed (login signs in a local test account). Pay answers unpaid
// (event 8, pay failed) unless a test's own call to setPayPaid(true) sets it paid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    public static final int EVENT_INIT_SUCCEEDED = 1;
    public static final int EVENT_LOGIN_SUCCEEDED = 4;
    public static final int EVENT_PAY_SUCCEEDED = 7;
    public static final int EVENT_PAY_FAILED = 8;
    public static final int EVENT_LOGOUT_SUCCEEDED = 13;
    public static final int EVENT_EXIT_SUCCEEDED = 15;

    /** The sid of the local test account that login signs in. */
    public static final String TEST_ACCOUNT_SID = "local-test-account";

    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean payPaid;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** For tests only: whether the next payments succeed. */
    public void setPayPaid(boolean paid) {
        payPaid = paid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        initialized = true;
        post(EVENT_INIT_SUCCEEDED, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(EVENT_LOGIN_SUCCEEDED, TEST_ACCOUNT_SID);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(EVENT_LOGOUT_SUCCEEDED, null);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (params == null || params.get("cp_order_id") == null) {
            throw new IllegalArgumentException("cp_order_id missing");
        }
        if (payPaid) {
            Bundle response = new Bundle();
            response.putString("response", String.valueOf(params.get("cp_order_id")));
            post(EVENT_PAY_SUCCEEDED, response);
        } else {
            post(EVENT_PAY_FAILED, "unpaid");
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(EVENT_EXIT_SUCCEEDED, null);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialized) {
            throw new AliNotInitException("sdk not initialized");
        }
    }

    private static void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity missing");
        }
    }

    /** Delivers an event on the main thread to every receiver method subscribed to it. */
    private void post(final int event, final Object argument) {
        mainHandler.post(() -> {
            for (SDKEventReceiver receiver : receivers) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null) {
                        continue;
                    }
                    for (int id : subscribe.event()) {
                        if (id == event) {
                            invoke(receiver, method, argument);
                        }
                    }
                }
            }
        });
    }

    private static void invoke(SDKEventReceiver receiver, Method method, Object argument) {
        try {
            method.setAccessible(true);
            if (method.getParameterCount() == 0) {
                method.invoke(receiver);
            } else {
                method.invoke(receiver, argument);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
