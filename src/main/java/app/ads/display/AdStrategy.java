/*
 * Builds the next ad unit result and names the display strategy that built it.
 */
package app.ads.display;

import app.ads.queue.AdUnitResult;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

public interface AdStrategy
{

   AdUnitResult buildResult();

   AdDisplayStrategies getName();

}
