/*
 * Runnable that hands login step 3 to the shared AuthCore, passing the start time and step start
 * time it was built with.
 */
package login;

import s9.AuthState;

public final class AuthTask implements Runnable {
    public final long startTime;

    public final long stepStartTime;

    public AuthTask(long stateTime, long startUptimeMillis) {
        this.startTime = stateTime;
        this.stepStartTime = startUptimeMillis;
    }

    @Override
    public final void run() {
        String value = AuthState.operator;
        AuthCore.getInstance().runStep(3, this.startTime, this.stepStartTime);
    }
}
