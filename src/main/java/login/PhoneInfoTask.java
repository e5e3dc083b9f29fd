/*
 * Runnable for the phone-info step of login. It checks permissions, schedules a timeout task, then
 * picks a path from AuthState.pending. When pending is zero, a stored preference decides between a
 * disabled-account report and handing off to FallbackAuth. Otherwise it forwards to
 * AuthCore.onPhoneInfo. Any exception becomes a 1014 result through the manager's ActivityHolder,
 * and the three timestamps travel unchanged into each path.
 */
package login;

import android.content.Context;

import bb.ActivityHolder;
import s9.AuthState;
import app.util5.AppUtils;
import app.util5.Preferences;
import app.util5.ScheduledTask;
import app.util5.SchedulerHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PhoneInfoTask implements Runnable {
    public final AuthCore manager;

    public final int operatorType;

    public final long requestTime;

    public final long stepTime;

    public final long methodTime;

    public PhoneInfoTask(AuthCore authManager, int subscene, long unreachableSuccess, long startAt, long startTime) {
        this.manager = authManager;
        this.operatorType = subscene;
        this.requestTime = unreachableSuccess;
        this.stepTime = startAt;
        this.methodTime = startTime;
    }

    @Override
    public final void run() {

        AuthCore manager = this.manager;
        try {
            String[] permissions = new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.READ_PHONE_STATE"};
            Context context = manager.context;
            // A thrown exception is printed and ends the loop, so permissions later in the array
            // are not checked.
            for (int i = 0; i < 5; ++i) {
                try {
                    AppUtils.hasPermission(context, permissions[i]);
                } catch (Exception localException) {
                    localException.printStackTrace();
                    break;
                }
            }

            // Timeout in seconds, defaulting to 4 when the preference is absent.
            int timeoutSec = Preferences.getInt(manager.context, "cl_jm_e7", 4);
            String deviceId = DeviceInfo.getInstance().getDeviceId(manager.context);

            // Multiplied as an int, then widened: the default of 4 gives 4000 ms.
            long timeoutMs = timeoutSec * 1000;
            int operatorType = this.operatorType;
            ActivityHolder holder = manager.activityHolder;
            long requestTime = this.requestTime;
            long stepTime = this.stepTime;
            long methodTime = this.methodTime;
            ExecutorService scheduler = SchedulerHolder.scheduler;
            // The shared scheduler is recreated with one thread when it is missing or shut down,
            // so scheduled timeout tasks run one at a time.
            if (!(scheduler != null && !scheduler.isShutdown())) {
                SchedulerHolder.scheduler = new ScheduledThreadPoolExecutor(1);
            }
            // The timeout task runs once after timeoutMs, whichever branch is taken below. It gets
            // the same holder, operator type, device id and timestamps that the reports here use.
            SchedulerHolder.scheduler.schedule(new ScheduledTask(holder, timeoutMs, operatorType, deviceId, requestTime, stepTime, methodTime), (long) timeoutMs, TimeUnit.MILLISECONDS);
            AtomicInteger pending = AuthState.pending;
            if (0 == pending.get()) {
                // A stored value of exactly 1 takes the disabled path, which sets
                // AuthState.enabled to false and reports 1032. Any other value, including the
                // default 0, starts FallbackAuth.
                if (1 == Preferences.getInt(manager.context, "cl_jm_a6", 0)) {
                    AuthState.enabled = false;
                    ActivityHolder disabledHolder = manager.activityHolder;
                    int disabledOperatorType = this.operatorType;
                    DeviceInfo deviceInfo = DeviceInfo.getInstance();
                    Context managerContext = manager.context;
                    deviceInfo.getClass();
                    String disabledDeviceId = DeviceInfo.getDeviceId(managerContext);
                    disabledHolder.reportLoginResult(1032, 1032, "禁用", "Account Disabled", disabledOperatorType, disabledDeviceId, this.requestTime, this.stepTime, this.methodTime);
                } else {
                    // Only the operator type, request time and step time are passed here;
                    // methodTime is not.
                    FallbackAuth.getInstance().start(this.operatorType, this.requestTime, this.stepTime);
                }

            } else {
                // A non-zero pending count skips the fallback and forwards with a null second
                // argument.
                this.manager.onPhoneInfo(this.operatorType, null, this.requestTime, this.stepTime, this.methodTime);

            }

        } catch (Exception localException) {
            // Inside the catch, operatorType and the times resolve to this task's fields, because
            // the try block's locals are out of scope.
            localException.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("SDK Exception");
            sb.append("getPhoneInfoMethod");
            sb.append("--").append("Exception");
            sb.append("_e=").append(localException);
            ActivityHolder holder = manager.activityHolder;
            DeviceInfo info = DeviceInfo.getInstance();
            Context ctx = manager.context;
            info.getClass();
            String s = DeviceInfo.getDeviceId(ctx);
            holder.reportLoginResult(1014, 1014, "异常", sb.toString(), operatorType, s, requestTime, stepTime, methodTime);
        }

    }

}
