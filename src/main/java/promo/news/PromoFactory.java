/*
 * Specializes the base factory so that every config it creates is a PromoConfig.
 */
package promo.news;

import news.PromoConfigBase;
import news.PromoFactoryBase;

public final class PromoFactory extends PromoFactoryBase {

    @Override
    public final PromoConfigBase createConfig() {
        return new PromoConfig();
    }
}
