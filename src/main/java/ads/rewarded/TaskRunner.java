/*
 * Runs one of eight unrelated actions on run(), chosen by kind, with first and second cast to
 * whatever that action needs. The caller must pair each kind with objects of the matching types,
 * or run() throws ClassCastException. Kinds 0 to 6 have their own branches, and any other kind
 * falls to the native-ad branch. No state is shared between instances, and each branch uses only
 * its two objects.
 */
package ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.metrics.PlaybackStateEvent;
import android.os.Looper;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import ad.factory.adapter.RtbRendererBannerAdapter;

import app.ads.display.BaseAdController;
import app.ads.nativead.NativeAdController;
import app.ads.queue.AdUnitResult;
import app.compat.CoroutineExecutors;
import app.model3.ResultCode;
import app.rtb.BidData;
import app.splash.SplashController;
import app.tracking.ConstraintTrackingUtils;
import app.util.AppUtils;

import callbacks.MainThreadCallback;
import callbacks.ResultCallback;

import com.bugsnag.android.i1_2;
import com.ixtenix.compliance.api.Compliance;

import executor.CommandGuard;

import futures.ResultFuture;

import intrinsics.Intrinsics;

import hp.Unit;

import playback.MetricsHolder;

import renderer.Renderer;

import resources.LoaderCallback;
import resources.ResourceLoader;
import resources.ResultDispatcher;

import rtb.adapter.RtbBidHandler;

import work.WorkResult;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdSelectorPresenter presenter = (AdSelectorPresenter) second;
                // The listener is an inner instance bound to the presenter, so callbacks made
                // through it reach that presenter.
                AdSelectorPresenter.ComplianceListener listener = presenter.new ComplianceListener();
                ((Compliance) first).L(listener);
                break;
            case 1:
                RtbRendererBannerAdapter adapter = (RtbRendererBannerAdapter) first;
                BidData bidData = adapter.winningContext;
                ResultCode resultCode = bidData.resultCode;
                // A result code already present on the bid data is passed on with code 7, keeping
                // its message and extra key and value. Only when it is null does rendering go
                // ahead.
                if (resultCode == null) {
                    if (AppUtils.isBidderEligible(bidData, adapter)) {
                        Renderer renderer = adapter.adRenderer;
                        if (renderer != null) {
                            adapter.rendererHelper.getClass();
                            RtbBidHandler.handleWinningBid(renderer, bidData, (Activity) second, adapter);
                        } else {
                            ResultCode error = new ResultCode(9, "O7InventoryRendererAdapter already cleaned up");
                            adapter.scheduleTask(error);
                        }
                    } else {
                        ResultCode error = new ResultCode(7, "Rtb winning context is null");
                        adapter.scheduleTask(error);
                    }
                } else {
                    ResultCode error = new ResultCode(7, resultCode.message, resultCode.extraKey, resultCode.extraValue);
                    adapter.scheduleTask(error);
                }
                break;
            case 2:
                ((MetricsHolder) first).metricsManager.reportPlaybackStateEvent((PlaybackStateEvent) second);
                break;
            case 3:
                SplashController splashController = (SplashController) first;
                Intrinsics.checkNotNullParameter(splashController, "this$0");
                Context context = (Context) second;
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                // getIdentifier returns 0 when the string resource is not declared. The version
                // task starts on its own thread only when that resource exists.
                if (resources.getIdentifier("o7inventory_implementation_version", "string", packageName) != 0) {
                    i1_2 versionTask = new i1_2(7, splashController);
                    new Thread(versionTask).start();
                }
                break;
            case 4:
                ResultCallback callback = (ResultCallback) second;
                ResourceLoader loader = (ResourceLoader) first;
                loader.getClass();
                // Falls back to dispatching the request when no cached bytes are available
                fallback: {
                    byte[] bytes;
                    try {
                        bytes = loader.getRequest().getBytes();
                    } catch (Exception e) {
                        String tag = loader.getRequest().tag;
                        break fallback;
                    }
                    if (bytes == null) {
                        String tag = loader.getRequest().tag;
                    } else {
                        if (bytes.length != 0) {
                            loader.handleBytes(callback, bytes, true);
                            return;
                        }
                        String tag = loader.getRequest().tag;
                    }
                }
                ResultCallback loaderCallback = new LoaderCallback(loader, callback);
                // The dispatcher is created on first use and stored on the loader, so later
                // requests reuse the same instance.
                if (loader.dispatcher == null) {
                    loader.dispatcher = new ResultDispatcher(loader.config);
                }
                ResultDispatcher resultDispatcher = loader.dispatcher;
                resultDispatcher.getClass();
                // The callback is wrapped only when the calling thread has a Looper. Threads
                // without one get the unwrapped callback.
                ResultCallback dispatchedCallback = Looper.myLooper() != null ? new MainThreadCallback<>(loaderCallback) : loaderCallback;
                CoroutineExecutors.background.execute(new androidx.fragment.app.d_2(11, resultDispatcher, dispatchedCallback));
                break;
            case 5:
                Runnable runnable = (Runnable) first;
                CommandGuard commandGuard = (CommandGuard) second;
                Intrinsics.checkNotNullParameter(runnable, "$command");
                Intrinsics.checkNotNullParameter(commandGuard, "this$0");
                // The finally block releases the guard even when the command throws. It also runs
                // before the break takes effect.
                try {
                    runnable.run();
                    break;
                } finally {
                    commandGuard.release();
                }
            case 6:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) first;
                WorkResult workResult = (WorkResult) second;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                // Reading g and writing h both happen under the worker's lock f. When g is set,
                // the future is marked for retry and workResult is ignored; otherwise the future
                // takes its outcome from workResult.
                synchronized (worker.f) {
                    if (worker.g) {
                        ResultFuture<androidx.work.d_2.a_2> future = worker.h;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        ConstraintTrackingUtils._access$setRetry(future);
                    } else {
                        worker.h.setFrom(workResult);
                    }
                    Unit unit = Unit.INSTANCE;
                }
                break;
            default:
                // Any kind outside 0 to 6 lands here, so first must be a NativeAdController and
                // second an AdUnitResult. The result's adapter is reported as loaded together with
                // the "No views were passed" message.
                BaseAdController baseAdController = (NativeAdController) first;
                baseAdController.getClass();
                baseAdController.onAdapterLoaded(((AdUnitResult) second).adapter, "No views were passed");
                break;
        }
    }
}
