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
    /** Whether the poster pans with the device's tilt; no config sets it, so it stays off. */
    public boolean panoramic;
    /** The network the creative came from, keying the shown-with-own-media record. */
    public String networkName;

    public final String getId() {
        return id;
    }

    public final boolean isSkipped() {
        return skipped;
    }
}
