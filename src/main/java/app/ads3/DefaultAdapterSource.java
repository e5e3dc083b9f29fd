/*
 * Turns adapter entries from ad configuration into AdAdapter instances by finding, for each entry,
 * a factory that matches its sdkId and factory type and asking it to create the adapter. Both
 * creation methods share the same loop: entries with no factory, or whose factory returns null
 * while an sdkId is set, are collected as missing, and the ad unit id is then added to loggedKeys
 * once per instance. findFactory tries the factories set first, then the secondary and tertiary
 * factories, and finally returns the primary factory without testing it.
 */
package app.ads3;

import android.app.Activity;

import adapters.AdAdapterFactory;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import core.AsyncRunner;

import adfactory.AdFactoryType;

import format.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import logging.LogMarker;

import selector.AdSelectorType;

public final class DefaultAdapterSource implements AdapterSource {
    /**
     * Searched first, in the set's iteration order; the first matching factory wins.
     */
    public Set<AdAdapterFactory> factories;
    public AdAdapterFactory primaryFactory;
    public AdAdapterFactory secondaryFactory;
    public AdAdapterFactory tertiaryFactory;
    /**
     * Ad unit ids already recorded as having missing adapters; the check in each creation method
     * keeps every id in the list at most once.
     */
    public ArrayList loggedKeys;

    @Override
    public final ArrayList createAdapters(NavidAdConfig.AdUnitConfig adUnitConfig, AdSelectorType selectorType, AsyncRunner asyncRunner, Activity activity) {
        ArrayList result = new ArrayList<>();
        // A null config, or a selector id absent from its selectors map, yields an empty list
        // rather than an error.
        if (adUnitConfig == null) {
            return result;
        }
        String selectorId = selectorType.getId();
        NavidAdConfig.SelectorConfig selectorConfig = (NavidAdConfig.SelectorConfig) adUnitConfig.selectors.get(selectorId);
        if (selectorConfig == null) {
            return result;
        }
        ArrayList missingAdapters = new ArrayList<>(5);
        // An entry is skipped when no factory is found; a null adapter from a found factory is
        // counted as missing only if the entry has an sdkId.
        for (NavidAdConfig.AdapterConfig adapterConfig : (ArrayList<NavidAdConfig.AdapterConfig>) selectorConfig.adapters) {
            AdFactoryType adFactoryType = AdFactoryType.fromValue(adapterConfig.type);
            AdLoadParams adapterParams = new AdLoadParams();
            new WeakReference<>(activity);
            AdAdapterFactory factory = findFactory(adapterConfig, adFactoryType);
            String currentAdapterName = adapterConfig.name;
            if (factory == null) {
                missingAdapters.add(currentAdapterName);
                continue;
            }
            AdAdapter adAdapter = factory.createAdapter(adUnitConfig.adType, asyncRunner, adapterConfig, selectorConfig, adapterParams);
            if (adAdapter != null) {
                result.add(adAdapter);
                continue;
            }
            if (adapterConfig.sdkId != null) {
                missingAdapters.add(currentAdapterName);
            }
        }

        ArrayList logTagList = loggedKeys;
        String adUnitKey = adUnitConfig.id;
        // Only the first call with missing adapters for a given ad unit id records it; later calls
        // for that id skip this block.
        if (!logTagList.contains(adUnitKey) && !missingAdapters.isEmpty()) {
            logTagList.add(adUnitKey);
            LogMarker logger = AdFormat.COMMON.marker;
        }

        result.toString();
        return result;
    }

    @Override
    public final ArrayList createFallbackAdapters(NavidAdConfig.BlockConfigItem blockConfigItem, NavidAdConfig.AdUnitConfig adUnitConfig, NavidAdConfig.SelectorConfig selectorConfig, AsyncRunner asyncRunner) {
        ArrayList result = new ArrayList<>();
        ArrayList missingAdapters = new ArrayList<>(5);
        for (NavidAdConfig.AdapterConfig adapterConfig : (ArrayList<NavidAdConfig.AdapterConfig>) blockConfigItem.adapters) {
            AdFactoryType adFactoryType = AdFactoryType.fromValue(adapterConfig.type);
            AdLoadParams adapterParams = new AdLoadParams();
            AdAdapterFactory factory = findFactory(adapterConfig, adFactoryType);
            String currentAdapterName = adapterConfig.name;
            if (factory == null) {
                missingAdapters.add(currentAdapterName);
                continue;
            }
            AdAdapter adAdapter = factory.createAdapter(adUnitConfig.adType, asyncRunner, adapterConfig, selectorConfig, adapterParams);
            if (adAdapter != null) {
                result.add(adAdapter);
                continue;
            }
            if (adapterConfig.sdkId != null) {
                missingAdapters.add(currentAdapterName);
            }
        }

        ArrayList logTagList = loggedKeys;
        String adUnitKey = adUnitConfig.id;
        if (!logTagList.contains(adUnitKey) && !missingAdapters.isEmpty()) {
            logTagList.add(adUnitKey);
            LogMarker logger = AdFormat.COMMON.marker;
        }

        return result;
    }

    public final AdAdapterFactory findFactory(NavidAdConfig.AdapterConfig adapterConfig, AdFactoryType factoryType) {
        Iterator<AdAdapterFactory> iterator = this.factories.iterator();
        String sdkId;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // sdkId is read before the hasNext test so it is assigned even when the factories set
            // is empty, as the checks after the loop need it.
            sdkId = adapterConfig.sdkId;
            if (!hasNext) {
                break;
            }
            AdAdapterFactory factory = iterator.next();
            if (factory.isMatchingFactory(sdkId, factoryType)) {
                return factory;
            }
        }
        // With no match in the set, the secondary factory is tried and then the tertiary; a null
        // field is passed over.
        AdAdapterFactory secondaryFactory = this.secondaryFactory;
        if (secondaryFactory != null && secondaryFactory.isMatchingFactory(sdkId, factoryType)) {
            return secondaryFactory;
        }
        AdAdapterFactory tertiaryFactory = this.tertiaryFactory;
        if (tertiaryFactory != null && tertiaryFactory.isMatchingFactory(sdkId, factoryType)) {
            return tertiaryFactory;
        }
        if (tertiaryFactory != null && tertiaryFactory.isMatchingFactory(sdkId, factoryType)) {
            return tertiaryFactory;
        }
        // No factory matched; fall back to the primary one.
        return primaryFactory;
    }
}
