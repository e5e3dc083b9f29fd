/*
 * Session holder that pairs an interstitial config with its prepared PromoBuilder. The controller
 * creates one per parsed response, and the loader casts holders back to this type.
 */
package ads.interstitial;

import app.data.MultiModeHolder;

import news.PromoBuilder;
import news.PromoConfigBase;

public final class InterstitialAdSession extends MultiModeHolder {
    public InterstitialAdSession(PromoConfigBase promoConfigBase, PromoBuilder promoBuilder) {
        super(promoConfigBase, promoBuilder);
    }
}
