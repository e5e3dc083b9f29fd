/*
 * Runnable that runs one of several unrelated actions chosen by kind, casting target and value to
 * the types that kind expects; a mismatched pair fails with ClassCastException. Kind 0 delivers a
 * load failure for a BaseAdAdapter: for a request whose isRtb flag is set it marks a still-active
 * provider as failed and wakes it, otherwise it sets failedSent once and destroys the adapter. The
 * remaining kinds pass the value to the target through calls on the target's types.
 */
package app.ads3;

import android.graphics.Typeface;
import android.media.metrics.TrackChangeEvent;
import android.util.LongSparseArray;

import androidx.activity.l;

import ad.selection.SelectionRequest;

import app.ads.bidding.AdEventReporter;
import app.auth.FallbackAuth;
import app.launch.LaunchTokenScheduler;
import app.model3.ResultCode;
import app.util4.ActivityScopedCache;

import ads.tailmediation.AbstractAdProvider;
import ads.tailmediation.AdLoadTask;

import c4.g0_2;

import java.util.concurrent.locks.ReentrantLock;

import xp.m_2;

import y4.w_2;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DispatchTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BaseAdAdapter baseAdAdapter = (BaseAdAdapter) target;
                SelectionRequest adRequest = baseAdAdapter.adRequest;
                // A missing adRequest counts as not bidded and takes the destroy path.
                boolean isBidded = adRequest != null && adRequest.isRtb;
                ResultCode resultCode = (ResultCode) value;

                final AdEventReporter state = baseAdAdapter.adapterState;

                // Bidded requests leave the adapter alive and only change the provider; the other
                // path destroys it.
                if (isBidded) {
                    // Hand the failure to a provider that is still waiting for its result.
                    ReentrantLock lock = state.lock;
                    // Locks nest as state.lock outside provider.lock; other code taking both needs
                    // the same order.
                    lock.lock();
                    try {
                        AdProvider loader = state.currentLoader;
                        if (loader != null) {
                            AbstractAdProvider provider = (AbstractAdProvider) loader;
                            ReentrantLock providerLock = provider.lock;
                            providerLock.lock();
                            try {
                                // Only an active provider is changed, so one that already finished
                                // or failed keeps its status and failure; signal() wakes one
                                // thread waiting on its condition.
                                if (provider.status == AdLoadTask.Status.active) {
                                    provider.status = AdLoadTask.Status.failed;
                                    provider.failure = resultCode;
                                    provider.condition.signal();
                                }
                            } finally {
                                providerLock.unlock();
                            }
                        }
                    } finally {
                        lock.unlock();
                    }
                } else {
                    // failedSent is set only on the first such run, while destroy() below runs on
                    // every non-bidded run.
                    if (!state.failedSent) {
                        state.failedSent = true;
                        ReentrantLock lock = state.lock;
                        lock.lock();
                        // Locking and unlocking at once returns only after any other thread
                        // holding state.lock has released it.
                        lock.unlock();
                    }
                    baseAdAdapter.destroy();
                }
                break;
            }

            case 1:
                ((j4.h_2) target).d.reportTrackChangeEvent((TrackChangeEvent) value);
                break;

            case 2: {
                l activity = (l) target;
                m_2.f(activity, "$activity");
                ActivityScopedCache cache = (ActivityScopedCache) value;
                m_2.f(cache, "this$0");
                // Hands an ActivityEntryRemover built from the cache and the activity to the
                // activity's lifecycle.
                activity.getLifecycle().a(new ActivityScopedCache.ActivityEntryRemover(cache, activity));
                break;
            }

            case 3: {
                LaunchTokenScheduler scheduler = (LaunchTokenScheduler) target;
                m_2.f(scheduler, "this$0");
                FallbackAuth token = (FallbackAuth) value;
                scheduler.launcher.launch(token, 3);
                break;
            }

            case 4:
                r0.a_2.b_2.a((r0.a_2) target, (LongSparseArray) value);
                break;

            case 5:
                ((w2.f_2.f_3) target).c((Typeface) value);
                break;

            default: {
                w_2 source = (w_2) target;
                i4.f_2 payload = (i4.f_2) value;
                source.getClass();
                // The empty synchronized block returns only once the monitor of payload is free.
                synchronized (payload) {
                }
                androidx.media3.exoplayer.d_2.a_2 listener = source.b;
                String unusedValue = g0_2.a_5;
                listener.this$0.s.c(payload);
                break;
            }
        }
    }
}
