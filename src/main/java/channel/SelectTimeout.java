/*
 * Handles a channel-selection timeout. It removes the selection task's pending callbacks, reports
 * error 102001 to the owner, logs the timeout, then hands the context to SDKManager.b.
 */
package channel;

import logging.MiscUtils;

import com.sdk.base.module.manager.SDKManager;

import timeout.TimeoutCallback;

/**
 * 选择流量通道超时的兜底处理
 */
public final class SelectTimeout implements TimeoutCallback {
    public final ChannelSelector owner;

    public SelectTimeout(ChannelSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void timeout() {
        ChannelSelector mselector = owner;

        // Removing the callbacks stops the task from running again after this timeout has already
        // been reported.
        mselector.selectTimeoutTask.handler.removeCallbacks(mselector.selectTimeoutTask);

        mselector.notifyError(1, 102001, "选择流量通道失败");
        MiscUtils.logWithTimestamp(0, "选择流量通道"+" 超时 ");
        SDKManager.b(mselector.context);
    }
}
