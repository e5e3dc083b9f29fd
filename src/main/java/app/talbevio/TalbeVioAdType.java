/*
 * Supplies "manual" as the label for this promo source type.
 */
package app.talbevio;

import news.AutoPromoSourceBase;

public final class TalbeVioAdType extends AutoPromoSourceBase {

    @Override
    public final String getLabel() {
        return "manual";
    }
}
