/*
 * Declares the operations that turn selector and ad-unit configuration into ad sources and ad
 * selectors, with an AsyncRunner passed to both selection methods.
 */
package ad.selection;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.selection.AdSelector;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads5.AdNetwork;

import core.AsyncRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds ad selectors and ad sources from the ad configuration.
 */
public interface AdSelectionStrategy {

    List<AdNetwork> createSources(NavidAdConfig.SelectorConfig selectorConfig);

    List<AdSelector> selectAds(NavidAdConfig.AdUnitConfig unitConfig, AdUnits units, AsyncRunner asyncRunner);

    /**
     * Takes and returns raw collections, so this signature fixes no element type for the list or
     * the result.
     */
    ArrayList selectAdUnits(NavidAdConfig.SelectorConfig selectorConfig, AdUnits units, List list, AsyncRunner asyncRunner);
}
