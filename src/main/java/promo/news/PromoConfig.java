/*
 * Adds nothing to PromoConfigBase; PromoFactory returns it as the config.
 */
package promo.news;

import news.PromoConfigBase;

public final class PromoConfig extends PromoConfigBase {
}
