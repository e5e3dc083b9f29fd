/*
 * Banner refresh policy that names itself BEST_RANK and returns a new ValueComparator from each
 * createHolder call; it inherits everything else.
 */
package app.banner;

import app.ads.queue.AdQueue;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import model.sort.ValueComparator;

public final class BestRankBannerPolicy extends BannerRefreshPolicy {
    @Override
    public final AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }

    @Override
    public final ValueComparator createHolder() {
        return new ValueComparator<>();
    }

    public BestRankBannerPolicy(AdQueue adQueue) {
        super(adQueue);
    }
}
