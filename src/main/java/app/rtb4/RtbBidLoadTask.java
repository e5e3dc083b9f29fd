package app.rtb4;

import ad.selection.SelectionRequest;
import app.ads3.BaseAdAdapter;
import app.model3.ResultCode;
import app.rtb.BidData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The load step the rtb4 header-bidding loader units post on their runner (their showAd, with the
 * request's max price). A loader unit renders nothing itself (it releases its renderer): it takes
 * the bid of the auction that the selection request carries for one of its own bidders, at most
 * the max price, and holds it as its bid data (RtbBidderProvider.getBidData) for the selector and
 * the renderer adapters; the highest such bid wins and the unit is loaded (refreshState, as the
 * renderer adapters report a loaded creative). Without one the load fails with code 7.
 * Written from the units' showAd, their never-assigned bid fields and getBidderPayloads.
 */
public final class RtbBidLoadTask implements Runnable {
    private final BaseAdAdapter unit;
    private final Map<String, RtbBidderPayload> bidders;
    private final Double maxPrice;
    private final Consumer<BidData> bidHolder;

    public RtbBidLoadTask(BaseAdAdapter unit, Map<String, RtbBidderPayload> bidders, Double maxPrice, Consumer<BidData> bidHolder) {
        this.unit = unit;
        this.bidders = bidders;
        this.maxPrice = maxPrice;
        this.bidHolder = bidHolder;
    }

    @Override
    public void run() {
        SelectionRequest request = unit.getAdRequest();
        BidData best = null;
        if (request != null && request.bidders != null && bidders != null) {
            for (BidData bid : request.bidders) {
                if (bid == null || bid.price == null || !bidders.containsValue(bid.bidderPayload)) {
                    continue;
                }
                if ((maxPrice == null || bid.price <= maxPrice) && (best == null || bid.price > best.price)) {
                    best = bid;
                }
            }
        }
        bidHolder.accept(best);
        if (best == null || best.isExpired()) {
            unit.scheduleTask(new ResultCode(7, "No RTB bid for the header-bidding loader."));
            return;
        }
        unit.setPrice(best.price);
        unit.refreshState();
    }
}
