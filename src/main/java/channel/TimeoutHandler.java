/*
 * A Handler on the given looper that turns message 100 into a timeout. It cancels the owner's
 * pending call and reports error 101005.
 */
package channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 收到超时消息时取消进行中的请求并回报超时错误.
 */
public final class TimeoutHandler extends Handler {
    public final ChannelSelector owner;

    /**
     * @param owner ChannelSelector
     */
    public TimeoutHandler(ChannelSelector owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        ChannelSelector mselector = owner;
        // Messages with any other what value, or a 100 arriving when no call is pending, are
        // ignored.
        if (100 == msg.what && mselector.pendingCall != null) {
            System.currentTimeMillis();
            ChannelSelector.DEBUG.booleanValue();
            mselector.pendingCall.cancel();
            mselector.notifyError(1, 101005, "超时");
        }
    }
}
