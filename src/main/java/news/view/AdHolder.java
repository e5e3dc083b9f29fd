package news.view;

import app.ui.promo.NewsPromoHolder;
import app.ui.promo.PromoVisibility;

/** The holders of one news view: only one of them drives the tilt parallax at a time. */
public class AdHolder {
    public NewsPromoHolder activeHolder;
    public PromoVisibility store;
}
