/*
 * An auto promo source identified by the fixed label auto.
 */
package promo.news;

import news.AutoPromoSourceBase;

public final class ZenmeViaPromo extends AutoPromoSourceBase {

    @Override
    public final String getLabel() {
        return "auto";
    }
}
