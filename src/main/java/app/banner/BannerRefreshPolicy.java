/*
 * Banner strategy base holding baseDelay, the retry delay per step, and maxDelay, a step cap used
 * when positive.
 */
package app.banner;

import app.ads.queue.AdQueue;
import news.BaseRefreshPolicy;

public abstract class BannerRefreshPolicy extends BaseRefreshPolicy {
    public long baseDelay;
    public long maxDelay;

    public BannerRefreshPolicy(AdQueue adQueue) {
        super(adQueue);
    }
}
