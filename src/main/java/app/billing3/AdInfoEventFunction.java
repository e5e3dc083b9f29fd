/*
 * Bundles three unrelated callbacks behind one function object, chosen by kind. Kind 0 checks a
 * history entry against a captured product and purchase. Kind 1 builds and reports an ad-info
 * impression event for an ad adapter. Any other kind sends an events batch through the analytics
 * DAO. The meaning of first and second depends on kind and invoke casts them to match, so
 * constructor arguments that do not fit the kind fail with ClassCastException. For kind 1 the
 * price comes, in order of preference, from header-bidding extras, from the partner-supplied map,
 * or from the inventory configuration.
 */
package app.billing3;

import ad.selection.SelectionRequest;

import ads.event.AdEvent;
import ads.presenter.AppServiceBundle;

import analytics.tracker.EventsBatch;

import app.ads.AdType;
import app.ads3.BaseAdAdapter;
import app.rtb.BidData;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.InAppProductDetails;
import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDaoImpl;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoKt;
import com.ixtenix.inventory.navidad.core.events.types.RevenuePartner;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig;
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig;
import com.ixtenix.inventory.navidad.o7.config.AdUnit;
import com.ixtenix.inventory.navidad.o7.config.BlockConfiguration;
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem;
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig;

import json.JsonMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class AdInfoEventFunction implements wp.l {
    /**
     * Selects the branch in invoke: 0, 1, or any other value for the events-batch case.
     */
    public final int kind;
    /**
     * Context objects captured at construction; by kind they are product details and purchase,
     * adapter and app services, or DAO and events batch.
     */
    public final Object first;
    public final Object second;

    public AdInfoEventFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: return invoke((HistoryRepository.PrefsEntry)p0);
            case 1: return invoke((Map)p0);
            default: return invoke((mp.a_2)p0);
        }
    }

    /**
     * Returns TRUE only when xp.m_2.a returns true for both pairs: the entry's product id against
     * the captured product id, and the entry's purchase token against the captured purchase token;
     * the second call is skipped once the first is false.
     */
    private Boolean invoke(HistoryRepository.PrefsEntry entry) {
        return xp.m_2.a(entry.productDetails.productId, ((InAppProductDetails)this.first).productId) && xp.m_2.a(entry.purchase.purchaseToken, ((Purchase)this.second).purchaseToken);
    }

    /**
     * Derives a price, its accuracy, bid source and revenue partner for the adapter's current
     * selection request, wraps them in an AdEvent and hands it to the analytics service. The map
     * may be null; it is also read for currency, lifetime revenue and sequence. Returns Unit
     * whether or not an event was sent.
     */
    private hp.q_2 invoke(Map map) {
        List<AdType> supportedTypes = AdInfoKt.supportedAdTypes;
        BaseAdAdapter adapter = (BaseAdAdapter)this.first;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "<this>");
        AppServiceBundle appServices = (AppServiceBundle)this.second;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        SelectionRequest selectionRequest = adapter.selectionRequest;
        AdEvent adEvent;
        // Without a selection request there is nothing to describe, so no event is produced.
        if(selectionRequest != null) {
            xp.b0_2 priceRef = new xp.b0_2<>();
            SelectionRequest currentRequest = adapter.selectionRequest;
            BidData bidData;
            Map extras;
            // Extras stay null when the request or its bid data is missing, which rules out the
            // header-bidding branch below.
            if(currentRequest != null && (bidData = currentRequest.getBidData()) != null) {
                extras = bidData.extras;
            }
            else {
                extras = null;
            }
            String adProviderId = adapter.adProviderId;
            AdUnits adUnit = selectionRequest.adUnit;
            Object revenuePartnerName;
            AdInfoEventData.PriceAccuracy accuracy;
            AdInfoEventData.BidSource bidSource;
            // Non-empty extras whose adProvider is not the string Amazon mark a header-bidding
            // result; Amazon extras fall through to the partner or configuration branches.
            if(extras != null && !extras.isEmpty() && !xp.m_2.a(extras.get("adProvider"), "Amazon")) {
                // Header bidding result: the winning bid is a CPM value
                SelectionRequest bidRequest = adapter.selectionRequest;
                BidData bid;
                HashMap bidExtras;
                if(bidRequest != null && (bid = bidRequest.getBidData()) != null && (bidExtras = bid.extras) != null) {
                    String winningBid = (String)bidExtras.get("winningBid");
                    Double bidValue;
                    String price;
                    // The winning bid is divided by 1000 and printed with ten decimals in
                    // Locale.ENGLISH, so the separator is always a dot; a winningBid of 2500 gives
                    // 2.5000000000. If the entry is absent or Q returns null, the price stays null
                    // and no event is sent.
                    if(winningBid != null && (bidValue = fq.o_2.Q(winningBid)) != null) {
                        double value = bidValue / 1000;
                        price = String.format(Locale.ENGLISH, "%.10f", Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1));
                    }
                    else {
                        price = null;
                    }
                    priceRef.a = price;
                    // The partner name comes from the extras' revenuePartner entry, and the price
                    // counts as PRECISE with source O7HB.
                    revenuePartnerName = bidExtras.get("revenuePartner");
                    accuracy = AdInfoEventData.PriceAccuracy.PRECISE;
                    bidSource = AdInfoEventData.BidSource.O7HB;
                    Objects.toString(adUnit);
                    String loggedPrice = (String)priceRef.a;
                    String loggedPartner = (String)revenuePartnerName;
                    Objects.toString(accuracy);
                }
                else {
                    // Bid extras were unreachable on this second read, so the adapter's estimated
                    // price is used instead, marked ESTIMATED from O7RANKS, with the provider id
                    // as partner name.
                    Double estimatedPrice = adapter.getEstimatedPrice();
                    priceRef.a = estimatedPrice != null ? estimatedPrice.toString() : null;
                    accuracy = AdInfoEventData.PriceAccuracy.ESTIMATED;
                    bidSource = AdInfoEventData.BidSource.O7RANKS;
                    Objects.toString(adUnit);
                    String loggedPrice = (String)priceRef.a;
                    Objects.toString(accuracy);
                    revenuePartnerName = adProviderId;
                }
            }
            else if((map != null ? map.get("price") : null) != null) {
                // Price reported by the ad partner itself
                Object priceValue = map.get("price");
                // The partner's price, partner name and precision are all taken as text; a missing
                // revenuePartner leaves the name null.
                priceRef.a = priceValue != null ? priceValue.toString() : null;
                Object partnerValue = map.get("revenuePartner");
                if(partnerValue != null) {
                    revenuePartnerName = partnerValue.toString();
                }
                else {
                    revenuePartnerName = null;
                }
                Object precisionValue = map.get("pricePrecision");
                String precision = precisionValue != null ? precisionValue.toString() : null;
                // Accuracy follows the pricePrecision text through fromString, so the partner data
                // decides whether the price counts as precise or estimated.
                accuracy = AdInfoEventData.PriceAccuracy.Companion.fromString(precision);
                bidSource = AdInfoEventData.BidSource.PARTNER;
                Objects.toString(adUnit);
                String loggedPrice = (String)priceRef.a;
                Objects.toString(accuracy);
            }
            else {
                // Fall back to the expected CPM from the inventory configuration
                InventoryConfig inventoryConfig = appServices.persistenceService.getInventoryConfig();
                AdAdapterConfig adapterConfig;
                // Labeled block, so a match found inside the nested block-configuration loop can
                // leave every level at once with break search; every other path assigns
                // adapterConfig before the block ends.
                search: {
                    if(inventoryConfig != null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adUnit, "getAdUnit(...)");
                        AdUnit unit = inventoryConfig.findAdUnit(adUnit);
                        Map<String, AdSelectorConfig> selectorConfigs;
                        Collection<AdSelectorConfig> selectorValues;
                        AdSelectorConfig selectorConfig;
                        if(unit != null && (selectorConfigs = unit.adSelectorConfigs) != null && (selectorValues = selectorConfigs.values()) != null) {
                            // Only the selector config that W returns from the unit's selector map
                            // is searched; a missing unit, map or result leaves adapterConfig
                            // null.
                            selectorConfig = (AdSelectorConfig)ip.w_2.W((Iterable)selectorValues);
                        }
                        else {
                            selectorConfig = null;
                        }
                        if(selectorConfig != null) {
                            // Active configs take precedence: when the list is non-empty, the
                            // first config whose provider id passes xp.m_2.a is used, and the
                            // block configuration is never consulted, even when nothing matched.
                            if(!selectorConfig.getActiveConfigs().isEmpty()) {
                                Iterator iterator = selectorConfig.getActiveConfigs().iterator();
                                Object candidate;
                                do {
                                    if(!iterator.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = iterator.next();
                                }
                                while(!xp.m_2.a(((AdAdapterConfig)candidate).adProviderId, adProviderId));
                                adapterConfig = (AdAdapterConfig)candidate;
                            }
                            else {
                                BlockConfiguration blockConfiguration = selectorConfig.blockConfiguration;
                                if(blockConfiguration != null) {
                                    Iterable items = blockConfiguration.blockConfigurationItems;
                                    if(items != null) {
                                        // Otherwise block items are scanned in order, and the
                                        // first item with a matching active adapter config ends
                                        // the search.
                                        for(BlockConfigurationItem item: (Iterable<BlockConfigurationItem>)items) {
                                            Iterator iterator = item.getActiveAdapterConfigs().iterator();
                                            Object candidate;
                                            do {
                                                if(!iterator.hasNext()) {
                                                    candidate = null;
                                                    break;
                                                }
                                                candidate = iterator.next();
                                            }
                                            while(!xp.m_2.a(((AdAdapterConfig)candidate).adProviderId, adProviderId));
                                            adapterConfig = (AdAdapterConfig)candidate;
                                            if(adapterConfig != null) {
                                                break search;
                                            }
                                        }
                                        // Reached only when no block item yielded a match.
                                        adapterConfig = null;
                                    }
                                    else {
                                        adapterConfig = null;
                                    }
                                }
                                else {
                                    adapterConfig = null;
                                }
                            }
                        }
                        else {
                            adapterConfig = null;
                        }
                    }
                    else {
                        adapterConfig = null;
                    }
                }
                Number expectedCpm;
                String price;
                // Expected CPM is divided by 1000 like the winning bid, so an expectedCpm of 4.2
                // becomes 0.0042000000; without a config or CPM the price is null and no event is
                // sent.
                if(adapterConfig != null && (expectedCpm = adapterConfig.expectedCpm) != null) {
                    double doubleValue = expectedCpm.doubleValue();
                    price = String.format(Locale.ENGLISH, "%.10f", Arrays.copyOf(new Object[]{Double.valueOf(doubleValue / 1000)}, 1));
                }
                else {
                    price = null;
                }
                priceRef.a = price;
                accuracy = AdInfoEventData.PriceAccuracy.ESTIMATED;
                bidSource = AdInfoEventData.BidSource.O7RANKS;
                Objects.toString(adUnit);
                String loggedPrice = (String)priceRef.a;
                Objects.toString(accuracy);
                // In this branch the partner name is the adapter's network name rather than its
                // provider id.
                revenuePartnerName = adapter.adNetworkName;
            }
            // Pick the revenue partner matching both the price accuracy and the bid source
            ArrayList list = new ArrayList<>();
            for(Object partner: RevenuePartner.partners) {
                if(((RevenuePartner)partner).accuracy == accuracy) {
                    list.add(partner);
                }
            }
            Iterator iterator = list.iterator();
            Object match;
            do {
                if(!iterator.hasNext()) {
                    match = null;
                    break;
                }
                match = iterator.next();
            }
            while(((RevenuePartner)match).source != bidSource);
            RevenuePartner revenuePartner = (RevenuePartner)match;
            if(revenuePartner == null) {
                revenuePartner = RevenuePartner.PARTNER_UNKNOWN;
            }
            String price = (String)priceRef.a;
            // An event is built only when a price was found; the partner name may still be null
            // here.
            if(price != null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adUnit, "getAdUnit(...)");
                long elapsedTime = selectionRequest.getElapsedTime();
                String adSelectorId = selectionRequest.adSelectorId;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adSelectorId, "getAdSelectorId(...)");
                String partnerName = (String)revenuePartnerName;
                AdInfoEventData.BidSource partnerSource = revenuePartner.source;
                Object currencyValue;
                String currency;
                // Currency defaults to USD when the map, its priceCurrency entry or that entry's
                // text is missing.
                if(map == null || (currencyValue = map.get("priceCurrency")) == null || (currency = currencyValue.toString()) == null) {
                    currency = "USD";
                }
                String eventPrice = (String)priceRef.a;
                // Every event built by this method is labelled as an impression.
                AdInfoEventData.EventType eventType = AdInfoEventData.EventType.IMPRESSION_EVENT;
                Object lifetimeValue;
                String lifetimeRevenue;
                if(map != null && (lifetimeValue = map.get("lifetimeRevenue")) != null) {
                    lifetimeRevenue = lifetimeValue.toString();
                }
                else {
                    lifetimeRevenue = null;
                }
                Object sequenceValue;
                String sequenceText;
                Integer sequence;
                // The sequence text is passed to R; without a map or a sequence entry the sequence
                // stays null.
                if(map != null && (sequenceValue = map.get("sequence")) != null && (sequenceText = sequenceValue.toString()) != null) {
                    sequence = fq.o_2.R(sequenceText);
                }
                else {
                    sequence = null;
                }
                long timestamp = selectionRequest.timestamp;
                AdInfoEventData adInfoEventData = new AdInfoEventData(adSelectorId, timestamp, partnerName, partnerSource, revenuePartner, currency, accuracy, eventPrice, eventType, lifetimeRevenue, sequence);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adProviderId, "adProviderId");
                String id = adUnit.getId();
                Long loadTime = elapsedTime;
                Long partnerId = revenuePartner.id;
                // The full event data is serialized to JSON and carried inside the AdEvent next to
                // the flat fields.
                String json = JsonMapper.getSerializer().serialize(AdInfoEventData.class, adInfoEventData);
                Long value = 0L;
                // tracked is true only for banner, interstitial, rewarded and auto-news ad units.
                boolean tracked = adUnit.getType().isOneOf(AdType.BANNER, AdType.INTERSTITIAL, AdType.REWARDED, AdType.AUTO_NEWS);
                // The AdEvent carries the ad unit id, the provider id, the selection's elapsed
                // time as load time, the partner's id, the price, the JSON payload and a value of
                // zero.
                adEvent = new AdEvent("ad-info", "navidad-info", id, adProviderId, loadTime, partnerId, price, json, value, tracked);
            }
            else {
                Objects.toString(adUnit);
                adEvent = null;
            }
        }
        else {
            adEvent = null;
        }
        if(adEvent != null) {
            appServices.analyticsService.trackEvent(adEvent);
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Passes the captured events batch and the given continuation to the DAO's default
     * sendEventsBatch and returns that call's result unchanged.
     */
    private Object invoke(mp.a_2 continuation) {
        O7AnalyticsEventsDaoImpl dao = (O7AnalyticsEventsDaoImpl)this.first;
        return O7AnalyticsEventsDao.DefaultImpls.sendEventsBatch(dao, (EventsBatch)this.second, continuation);
    }
}
