/*
 * Builds lists of ad adapters, either from an ad unit's selector configuration or, as fallback,
 * from a block configuration item's adapter entries with a given selector configuration.
 */
package app.ads3;

import android.app.Activity;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import core.AsyncRunner;

import selector.AdSelectorType;

import java.util.ArrayList;

public interface AdapterSource {
    ArrayList createAdapters(NavidAdConfig.AdUnitConfig adUnitConfig, AdSelectorType selectorType, AsyncRunner asyncRunner, Activity activity);

    ArrayList createFallbackAdapters(NavidAdConfig.BlockConfigItem blockConfigItem, NavidAdConfig.AdUnitConfig adUnitConfig, NavidAdConfig.SelectorConfig selectorConfig, AsyncRunner asyncRunner);
}
