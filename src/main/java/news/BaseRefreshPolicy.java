package news;

import app.ads.display.AdStrategy;
import app.ads.queue.AdQueue;
import app.ads.queue.AdUnitResult;
import model.sort.ItemComparator;

/**
 * Base of the display strategies: the result to show is the queue's first result in the order of
 * the strategy's comparator. Written from its subclasses (BestRankAdController, BannerRefreshPolicy)
 * and the AdStrategy contract they fill.
 */
public abstract class BaseRefreshPolicy implements AdStrategy {

    public final AdQueue adQueue;

    public BaseRefreshPolicy(AdQueue adQueue) {
        this.adQueue = adQueue;
    }

    public abstract ItemComparator createHolder();

    @Override
    public AdUnitResult buildResult() {
        return adQueue.getFirstResult(createHolder());
    }
}
