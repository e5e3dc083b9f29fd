package news;

import app.promo.PromoCreativeData;

/**
 * One news creative: the promo data plus the app it promotes. A creative for an app that is
 * already installed is skipped (it gets no handler and is not shown).
 */
public class NewsPromoBase extends PromoCreativeData {
    public String packageName;
    public String trackingId;
    public boolean skipped;

    public final String getId() {
        return id;
    }

    public final boolean isSkipped() {
        return skipped;
    }
}
