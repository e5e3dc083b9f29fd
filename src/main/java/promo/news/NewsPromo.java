/*
 * Adds nothing to NewsPromoBase; it is the creative that StrategyPromo returns.
 */
package promo.news;

import news.NewsPromoBase;

public final class NewsPromo extends NewsPromoBase {
}
