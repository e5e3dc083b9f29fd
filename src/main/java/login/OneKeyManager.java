/*
 * Lazily created singleton that gates the start of the one-key login flow and launches the login
 * activity. openLoginAuth checks that context and executor are set, then uses AuthState.canStart
 * as a one-shot flag so that only one AuthTask is queued until the flag is set back to true. A
 * repeated call while the flag is false reports an in-progress result instead. startOneKeyActivity
 * copies the analytics configs into ConfigHolder before it starts the activity with three timing
 * extras.
 */
package login;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.support.SdkCallback;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import s9.AuthState;
import v9.AnalyticsManager;

import java.util.concurrent.ThreadPoolExecutor;

public final class OneKeyManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile OneKeyManager instance;

    public ThreadPoolExecutor executor;

    public Context context;

    public SdkCallback logger;

    /**
     * The first check skips the lock once the instance exists. The second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static OneKeyManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyManager.class) {
                if (instance == null) {
                    instance = new OneKeyManager();
                }
            }
        }
        return instance;
    }

    public final void openLoginAuth(long stateTime, long stage) {
        // A new logger replaces any earlier one on every call.
        this.logger = new SdkCallback(6, context);
        // This uptime is used only for the early-exit reports below. The queued AuthTask gets
        // stage as its step start time instead.
        long startUptimeMillis = SystemClock.uptimeMillis();
        // Precondition: both context and executor must be assigned before this call, or a 1004
        // result is reported and nothing is queued.
        if(context == null || executor == null) {
            this.logger.getClass();
            SdkCallback.reportLoginResult(1004, 1004, "未初始化", "not initialized" + "openLoginAuthMethod()", stateTime, stage, startUptimeMillis);
            return;
        }
        // getAndSet claims the flag atomically. If two calls race, the first reads true and sets
        // it false, then queues the task. The second reads false and reports 1024.
        if (AuthState.canStart.getAndSet(false)) {
            executor.execute(new AuthTask(stateTime, stage));
        } else {
            this.logger.getClass();
            SdkCallback.reportLoginResult(1024, 0, "进行中", "start activity is in progress" +
                    "openLoginAuthMethod()", stateTime, stage, startUptimeMillis);
        }
    }

    /**
     * Copies the analytics configs into ConfigHolder. When neither is set, baseConfig gets a
     * default, and override and fallback are cleared.
     */
    public final void startOneKeyActivity(long beginTime, long startAt, long startTime) {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.getClass();
        SdkConfig primary = analyticsManager.primaryConfig;
        SdkConfig secondary = analyticsManager.secondaryConfig;
        if (secondary != null && primary != null) {
            ConfigHolder holder = ConfigHolder.getInstance();
            // ConfigHolder is a shared singleton, so any default base config left by an earlier
            // call is cleared here.
            holder.baseConfig = null;
            holder.overrideConfig = analyticsManager.primaryConfig;
            holder.fallbackConfig = analyticsManager.secondaryConfig;
        } else if (secondary == null) {
            if (primary != null) {
                // Only the primary config is set.
                ConfigHolder holder = ConfigHolder.getInstance();
                holder.baseConfig = null;
                holder.overrideConfig = analyticsManager.primaryConfig;
                holder.fallbackConfig = null;
            } else {
                // Neither config is set: use a default one.
                SdkConfig fallback = new SdkConfig(new SdkConfig.DefaultSource());
                ConfigHolder.getInstance().baseConfig = fallback;
                ConfigHolder.getInstance().overrideConfig = null;
                ConfigHolder.getInstance().fallbackConfig = null;
            }
        } else {
            // Only the secondary config is set.
            ConfigHolder holder = ConfigHolder.getInstance();
            holder.baseConfig = null;
            holder.overrideConfig = null;
            holder.fallbackConfig = analyticsManager.secondaryConfig;
        }
        Context ctx = this.context;
        try {
            // The extra keys differ from the parameter names: startAt is sent as stepStartTime and
            // startTime as methodStartTime.
            Intent intent = new Intent(ctx, ShanYanOneKeyActivity.class);
            intent.putExtra("beginTime", beginTime);
            intent.putExtra("stepStartTime", startAt);
            intent.putExtra("methodStartTime", startTime);
            // ctx is not required to be an Activity, and starting an activity from a non-Activity
            // context without NEW_TASK throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
