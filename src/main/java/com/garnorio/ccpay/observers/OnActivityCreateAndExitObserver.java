/*
 * Keeps one process-wide list of actions and runs them when an activity is destroyed. Callers
 * register actions on the singleton from getInst, may remove them again, and the host calls
 * onActivityDestroy, which runs each pending action once, newest first, then empties the list.
 */
package com.garnorio.ccpay.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity销毁时执行已登记的任务
 */
public class OnActivityCreateAndExitObserver {


    /**
     * 实例
     */
    private static OnActivityCreateAndExitObserver mInst = null;

    /**
     * 获取实例
     */
    public static OnActivityCreateAndExitObserver getInst() {
        // Locking on the class object makes the lazy creation happen only once, even when several
        // threads make the first call at the same time.
        synchronized (OnActivityCreateAndExitObserver.class) {
            if (mInst == null)
                mInst = new OnActivityCreateAndExitObserver();
            return mInst;
        }
    }


    /**
     * 对象锁
     */
    private static Object mLock = new Object();


    /**
     * 待执行的任务列表
     */
    private List<OnActivityExitObserverAction> mActions = new ArrayList<OnActivityExitObserverAction>();

    private OnActivityCreateAndExitObserver() {
    }

    /**
     * 添加一个执行任务
     */
    public void addExitActivityObserverAction(OnActivityExitObserverAction action) {
        // contains compares with equals, so an action that is already listed is not added a second
        // time.
        if (!this.mActions.contains(action)) {
            this.mActions.add(action);
        }
    }

    /**
     * 删除一个执行任务
     */
    public void removeExitActivityObserverAction(OnActivityExitObserverAction action) {
        if (this.mActions != null) {
            this.mActions.remove(action);
        }
    }

    /**
     * 活动销毁
     */
    public void onActivityDestroy() {
        /** 倒序执行并移除任务 */
        if (this.mActions != null) {
            int count = this.mActions.size();
            // Walks from the end so that removing index i does not shift entries not yet visited;
            // with three actions, indexes 2, 1 and 0 run in that order. An action whose finish
            // throws is logged and stays in the list, and the clear below drops it.
            for (int i = count - 1; i >= 0; i--) {
                try {
                    OnActivityExitObserverAction action = this.mActions.get(i);
                    action.finish();
                    this.mActions.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mActions.clear();
        }
    }


    /**
     * 活动销毁的时候执行的任务
     */
    public interface OnActivityExitObserverAction {

        /**
         * Activity销毁的时候执行方法
         */
        void finish();
    }
}
