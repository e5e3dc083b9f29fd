/*
 * Maps a configured display strategy to the AdStrategy that builds its results.
 */
package app.ads.display;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

public interface AdDisplayStrategyProvider
{

   AdStrategy getAdDisplayStrategy(NavidAdConfig.DisplayStrategy strategy);

}
