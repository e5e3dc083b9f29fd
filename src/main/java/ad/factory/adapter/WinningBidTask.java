package ad.factory.adapter;

import android.app.Activity;

import app.ads3.BaseAdAdapter;
import app.model3.ResultCode;
import app.rtb.BidData;
import renderer.EventCallback;
import renderer.Renderer;
import rtb.adapter.RtbBidHandler;

/**
 * The IO task of the RTB renderer adapters when the request brings no bidders but the adapter holds
 * a winning context: a bid with an error fails the load with code 7 and the bid's error, a cleaned-up
 * renderer with code 9; otherwise the renderer takes the bid. Written from the renderer adapters'
 * load step and the winning-context branch of ad.mraid.DeferredTask (case 3).
 */
public final class WinningBidTask implements Runnable {
    private final BaseAdAdapter adapter;
    private final BidData winningContext;
    private final Renderer renderer;
    private final Activity activity;

    public WinningBidTask(BaseAdAdapter adapter, BidData winningContext, Renderer renderer, Activity activity) {
        this.adapter = adapter;
        this.winningContext = winningContext;
        this.renderer = renderer;
        this.activity = activity;
    }

    @Override
    public void run() {
        ResultCode error = winningContext.error;
        if (error != null) {
            adapter.scheduleTask(new ResultCode(7, error.message, error.extraKey, error.extraValue));
        } else if (renderer == null) {
            adapter.scheduleTask(new ResultCode(9, "O7InventoryRendererAdapter already cleaned up"));
        } else {
            RtbBidHandler.handleWinningBid(renderer, winningContext, activity, (EventCallback) adapter);
        }
    }
}
