package news;

import app.promo.PromoCreativeHandler;
import creatives.Creative;

/**
 * A creative of a news context with its downloads; creative is the media shown (the video when
 * the creative has one, else its image).
 */
public class PurchaseRepository extends PromoCreativeHandler {
    public Creative creative;
}
