/*
 * A refresh policy built with base argument 0 whose creative data is always a new NewsPromo; the
 * stored type selects a switch branch, but every branch returns the same kind.
 */
package promo.news;

import app.promo.PromoCreativeData;
import news.BaseRefreshPolicy;

public final class StrategyPromo extends BaseRefreshPolicy {

    public final int type;

    public StrategyPromo(int type) {
        super(0);
        this.type = type;
    }

    @Override
    public final PromoCreativeData createCreativeData() {
        switch (type) {
            case 0:
                return new NewsPromo();
            default:
                return new NewsPromo();
        }
    }
}
