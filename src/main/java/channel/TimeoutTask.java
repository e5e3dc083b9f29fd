/*
 * Does the same cancel-and-report as TimeoutHandler, but as a timeout callback.
 */
package channel;

import timeout.TimeoutCallback;

/**
 * 超时回调: 取消进行中的请求并回报超时错误.
 */
public final class TimeoutTask implements TimeoutCallback<Object> {
    public final ChannelSelector owner;

    public TimeoutTask(ChannelSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void timeout() {
        ChannelSelector mselector = owner;
        if (mselector.pendingCall != null) {
            ChannelSelector.DEBUG.booleanValue();
            mselector.pendingCall.cancel();
            mselector.notifyError(1, 101005, "超时");
        }
        // This runs even when no call is pending, so the task never stays scheduled after firing.
        mselector.tokenTimeoutTask.handler.removeCallbacks(mselector.tokenTimeoutTask);
    }
}
