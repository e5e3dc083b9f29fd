/*
 * Pairs an ad unit with its observer and a timestamp, and hands itself to the UI thread at most
 * once as a SwitchRunnable.
 */
package app.ads.request;

import ads6.AdUnitsObserver;

import com.ixtenix.inventory.api.core.AdUnits;

import core.AsyncRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import tasks.SwitchRunnable;

/** Single-dispatch wrapper. */
public final class AdEventState {
    public final AdUnits adUnit;
    public final long timestamp;
    public final AdUnitsObserver observer;
    /**
     * Passed in rather than created here, so several states sharing one flag dispatch once between
     * them.
     */
    public final AtomicBoolean dispatched;

    public AdEventState(AdUnits adUnits, long timestamp, AdUnitsObserver adUnitsObserver, AtomicBoolean atomicBoolean) {
        this.adUnit = adUnits;
        this.timestamp = timestamp;
        this.observer = adUnitsObserver;
        this.dispatched = atomicBoolean;
    }

    public final void dispatch(AsyncRunner asyncRunner) {
        // getAndSet flips the flag atomically, so concurrent callers can't both pass; a null unit
        // or observer short-circuits and leaves the flag untouched.
        if (this.adUnit != null && this.observer != null && !this.dispatched.getAndSet(true)) {
            asyncRunner.runOnUi(new SwitchRunnable(11, this));
        }
    }
}
