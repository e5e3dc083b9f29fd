/*
 * Runs one of eleven deferred actions, chosen by the integer kind, on a target object with one
 * argument, and both are cast to the types that branch expects. Kind 0 evaluates a script in a
 * WebView. Kinds 1, 2, 4, 6, 8, 10 and the default branch pass state or calls into player and UI
 * objects. Kind 3 handles an RTB winning bid or reports why it failed. Kind 5 starts a news load,
 * kind 7 schedules a preload, and kind 9 throws an engine exception.
 */
package ad.mraid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import app.data.MultiModeHolder;

import app.felis.di.ComponentLocator;

import app.model3.ResultCode;

import app.rtb.BidData;

import app.splash.ServicePreloader;

import app.util.AppUtils;

import ad.factory.adapter.RtbRendererInterstitialAdapter;

import ads.video2.ActionSupplier;

import c4.g0_2;

import com.ixtenix.engine.exception.EngineException;
import com.ixtenix.felis.MainActivity;

import i4.t0_2;
import i4.w0_2;

import java.util.Arrays;
import java.util.List;

import news.NewsLoadCallback;
import news.NewsLoader;
import news.NewsManager;

import renderer.Renderer;

import rtb.adapter.RtbBidHandler;

import y4.w_2;

import z3.h0_2;
import z3.z_2;

public final class DeferredTask implements Runnable {
    /**
     * Values 0 to 10 each have their own case, and any other value runs the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Nothing is checked here; run casts target and argument for the branch that kind selects, so
     * a mismatched pair throws ClassCastException only when the task runs.
     */
    public DeferredTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The script is built when the task runs, not when it is queued, and passing null
                // as the callback discards the evaluation result.
                String script = ((ScriptCommand) this.argument).toScript();
                ((WebView) this.target).evaluateJavascript(script, null);
                break;
            }
            case 1: {
                androidx.media3.exoplayer.d_2 player = (androidx.media3.exoplayer.d_2) this.target;
                androidx.media3.exoplayer.e_2.e_3 update = (androidx.media3.exoplayer.e_2.e_3) this.argument;
                // Subtracts update.c from player.I and keeps the new count. For example, with I=2
                // and c=1 the count becomes 1 and nothing more happens; a later update with c=1
                // brings it to 0 and the rest of this branch runs.
                int pendingOperations = player.I -= update.c;
                // The value in update.e is kept in player.J, and player.K records that it was set,
                // even while the count is still above zero, so a later zero-count pass can use it.
                if (update.d) {
                    player.J = update.e;
                    player.K = true;
                }
                if (pendingOperations == 0) {
                    z_2 timeline = update.b.a;
                    if (!player.k0.a.p() && timeline.p()) {
                        player.l0 = -1;
                        player.m0 = 0L;
                    }
                    if (!timeline.p()) {
                        List timelines = Arrays.asList(((w0_2) timeline).i);
                        // Asserts that there are as many timelines as entries in player.p, so the
                        // loop below can give each entry the timeline at the same index.
                        c4.a_2.g(timelines.size() == player.p.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((androidx.media3.exoplayer.d_2.c_2) player.p.get(i)).b = (z_2) timelines.get(i);
                        }
                    }
                    boolean positionChanged = true;
                    // -9223372036854775807L marks an unset position
                    long positionUs;
                    // Three outcomes are possible. Without K, nothing changed and the position is
                    // unset. With K but the same period id and position as player.k0, the position
                    // is also unset. Otherwise a position is computed.
                    if (player.K) {
                        if (update.b.b.equals(player.k0.b) && update.b.d == player.k0.s) {
                            positionChanged = false;
                        }
                        if (positionChanged) {
                            if (!timeline.p() && !update.b.b.b()) {
                                t0_2 playbackInfo = update.b;
                                s4.p_2.b_2 periodId = playbackInfo.b;
                                long startPositionUs = playbackInfo.d;
                                Object periodUid = periodId.a;
                                z_2.b_2 period = player.o;
                                timeline.g(periodUid, period);
                                // timeline.g fills period for periodUid, and period.e is added to
                                // the start position. For example, a start of 1000000 with e of
                                // 250000 gives 1250000.
                                positionUs = startPositionUs + period.e;
                            } else {
                                positionUs = update.b.d;
                            }
                        } else {
                            positionUs = -9223372036854775807L;
                        }
                    } else {
                        positionUs = -9223372036854775807L;
                        positionChanged = false;
                    }
                    // K is cleared before u0 is called, so the next update to reach zero does not
                    // reuse this one's flag unless it sets its own.
                    player.K = false;
                    player.u0(update.b, 1, positionChanged, player.J, positionUs, -1, false);
                }
                break;
            }
            case 2: {
                androidx.media3.exoplayer.j_2 message = (androidx.media3.exoplayer.j_2) this.argument;
                ((androidx.media3.exoplayer.e_2) this.target).getClass();
                try {
                    // Acquires the message's lock once before delivering it
                    synchronized (message) {
                    }
                    try {
                        message.a.r(message.c, message.d);
                    } finally {
                        // Runs in finally, so message.a(true) is called even when delivery throws.
                        message.a(true);
                    }
                    break;
                } catch (i4.l e) {
                    c4.r_2.d("Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 3: {
                RtbRendererInterstitialAdapter adapter = (RtbRendererInterstitialAdapter) this.target;
                BidData winningContext = adapter.winningContext;
                ResultCode error = winningContext.error;
                // Checks run in a fixed order. An error already on the winning context is reported
                // with code 7 and its own message, reason and details. Next, an ineligible bidder
                // gets code 7. Last, a renderer that is already gone gets code 9.
                if (error == null) {
                    if (AppUtils.isBidderEligible(winningContext, adapter)) {
                        Renderer renderer = adapter.adRenderer;
                        if (renderer != null) {
                            adapter.rendererHelper.getClass();
                            // The argument must be the Activity the winning bid is shown in.
                            RtbBidHandler.handleWinningBid(renderer, winningContext, (Activity) this.argument, adapter);
                        } else {
                            adapter.reportFailure(new ResultCode(9, "O7InventoryRendererAdapter already cleaned up"));
                        }
                    } else {
                        adapter.reportFailure(new ResultCode(7, "Rtb winning context is null"));
                    }
                } else {
                    String reason = error.reason;
                    String details = error.details;
                    String message = error.message;
                    adapter.reportFailure(new ResultCode(7, message, reason, details));
                }
                break;
            }
            case 4:
                androidx.media3.ui.d_2.a((androidx.media3.ui.d_2) this.target, (Bitmap) this.argument);
                break;
            case 5: {
                NewsManager manager = (NewsManager) this.target;
                manager.getClass();
                MultiModeHolder holder = (MultiModeHolder) this.argument;
                NewsLoader loader = (NewsLoader) holder.payload;
                NewsLoadCallback callback = new NewsLoadCallback(manager, holder);
                // A loader can start only once. A second task for the same loader throws before
                // its callback is replaced.
                if (loader.started) {
                    throw new IllegalStateException("Already started");
                }
                loader.started = true;
                loader.callback = callback;
                loader.load(false);
                break;
            }
            case 6: {
                m4.l owner = (m4.l) this.target;
                m4.h_2 request = (m4.h_2) this.argument;
                owner.c.this$0.b.d.get(request.m).c(true);
                break;
            }
            case 7: {
                ServicePreloader this$0 = (ServicePreloader) this.target;
                xp.m_2.f(this$0, "this$0");
                Context context = (Context) this.argument;
                // The preload is not done here. It is handed to the task runner under the name
                // PreloadPlayServices, wrapped as ActionSupplier kind 3 with the same service and
                // context.
                ComponentLocator.taskRunner().execute("PreloadPlayServices", new ActionSupplier(3, this$0, context));
                break;
            }
            case 8:
                ((c4.j_2) this.target).accept(this.argument);
                break;
            case 9: {
                int initialCount = MainActivity.INITIAL_COUNT;
                String msg = (String) this.target;
                xp.m_2.f(msg, "$msg");
                String[] stackTrace = (String[]) this.argument;
                xp.m_2.f(stackTrace, "$stackTrace");
                EngineException.Companion.getClass();
                // This branch never returns normally; it always throws the exception built from
                // msg and stackTrace on the thread that runs the task.
                throw EngineException.Companion.create(msg, stackTrace);
            }
            case 10:
                ((y4.d_2.a_2) this.target).this$0.g.a((h0_2) this.argument);
                break;
            default: {
                w_2 listener = (w_2) this.target;
                listener.getClass();
                String ignored = g0_2.a_5;
                androidx.media3.exoplayer.d_2 player = listener.b.this$0;
                // The argument is stored in player.i0 first, and then sent, wrapped in an h6.g0_2
                // event, to player.m.e with code 25.
                h0_2 parameters = player.i0 = (h0_2) this.argument;
                h6.g0_2 event = new h6.g0_2(parameters);
                player.m.e(25, event);
                break;
            }
        }
    }
}
