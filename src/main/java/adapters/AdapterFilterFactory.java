/*
 * Turns one adapter's configured filter names into the ordered list of AdFilter objects applied to
 * it. createFilters matches each name against the AdapterFilters constants, ignoring case. It
 * drops constants that are not configurable, hands the rest to createAdapter, then appends an SDK
 * state filter. createAdapter builds each filter from the three injected collaborators and wraps
 * many of them in TimedAdapterFilter with the shared AppStateReporter. An unmatched name or an
 * unbuildable constant throws, so the caller gets either a full list or nothing.
 */
package adapters;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import app.adfilter.AdFilter;
import app.adfilter.CustomAgeFilter;
import app.adfilter.ConnectionFilter;
import app.adfilter.DebugAdapterFilter;
import app.adfilter.HbDataFilter;
import app.adfilter.IbaFilter;
import app.adfilter.LoadCapFilter;
import app.adfilter.OptoutFilter;
import app.adfilter.OverAgeFilter;
import app.adfilter.SdkStateFilter;
import app.adfilter.StorageFilter;
import app.adfilter.TimedAdapterFilter;
import app.adfilter.UnderAgeFilter;
import app.adfilter.UnknownOrUnderAgeFilter;
import app.adfilter.UserDataFilter;

import app.service.factory.AppStateReporter;

import ads.presenter.AppServiceBundle;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class AdapterFilterFactory {

    public final AppServiceBundle config;
    public final ConnectivityObserver connectivity;
    /**
     * Shared by every TimedAdapterFilter wrapper that createAdapter builds.
     */
    public final AppStateReporter dataHolder;

    public AdapterFilterFactory(AppServiceBundle config, ConnectivityObserver connectivity, AppStateReporter appStateReporter) {
        this.config = config;
        this.connectivity = connectivity;
        this.dataHolder = appStateReporter;
    }

    /**
     * The output keeps the order of adapterConfig.filters, and a name listed twice gives two
     * filters. Example: filters ["IBA_FILTER", "has_cap"], if both constants are configurable,
     * yield [TimedAdapterFilter(IbaFilter), LoadCapFilter, SdkStateFilter]. An empty list yields
     * only [SdkStateFilter].
     */
    public final ArrayList<AdFilter> createFilters(NavidAdConfig.AdapterConfig adapterConfig) {
        ArrayList arrayList = new ArrayList();
        Iterator it = adapterConfig.filters.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String item = (String) it.next();
            // values() returns a fresh copy of the constants for every name, and the scan starts
            // at index 0 each time.
            AdapterFilters[] enumConstants = AdapterFilters.values();
            AdapterFilters adapterFilters = null;
            int i = 0;
            while (true) {
                if (i >= enumConstants.length) {
                    break;
                }
                AdapterFilters adapterFilters2 = enumConstants[i];
                // The first enum constant that StringsKt.equals accepts for this name is the one used.
                if (StringsKt.equals(adapterFilters2.name(), item, true)) {
                    adapterFilters = adapterFilters2;
                    break;
                }
                i++;
            }
            // Reached when no constant's name matches, such as a misspelled entry; filters already
            // built are discarded along with the exception.
            if (adapterFilters == null) {
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }
            // Names of non-configurable constants are accepted but produce no filter.
            if (!adapterFilters.isBeConfigurable()) {
                continue;
            }
            try {
                arrayList.add(createAdapter(adapterFilters, adapterConfig.customSettings));
            } catch (Exception e) {
                // A filter that fails to build aborts the whole build, so no filter is left out.
                e.getLocalizedMessage();
                throw e;
            }
        }
        // Added outside the loop, so it is present and last whatever the config lists.
        arrayList.add(createAdapter(AdapterFilters.SDK_STATE_FILTER, adapterConfig.customSettings));
        return arrayList;
    }

    /**
     * networkCustomSettings is read only by CUSTOM_AGE_FILTER; every other case ignores it.
     */
    public final AdFilter createAdapter(AdapterFilters filter, Map<String, Map<String, String>> networkCustomSettings) {
        switch (filter) {
            // IBA, CONNECTION, OPTOUT and the four age filters are wrapped in TimedAdapterFilter
            // with dataHolder. HAS_CAP, STORAGE, USERDATA, SDK_STATE, HB_DATA and TEST_SDK return
            // the bare filter.
            case IBA_FILTER:
                return new TimedAdapterFilter(new IbaFilter(this.config), this.dataHolder);
            case HAS_CAP:
                return new LoadCapFilter();
            case CONNECTION_FILTER:
                return new TimedAdapterFilter(new ConnectionFilter(this.connectivity), this.dataHolder);
            case STORAGE_FILTER:
                return new StorageFilter();
            case OPTOUT_FILTER:
                // OptoutFilter and UserDataFilter get the bundle through their settings field
                // after construction, not through a constructor argument.
                OptoutFilter optoutFilter = new OptoutFilter();
                optoutFilter.settings = this.config;
                return new TimedAdapterFilter(optoutFilter, this.dataHolder);
            case USERDATA_FILTER:
                UserDataFilter userDataFilter = new UserDataFilter();
                userDataFilter.settings = this.config;
                return userDataFilter;
            case SDK_STATE_FILTER:
                return new SdkStateFilter();
            case OVER_AGE_FILTER:
                return new TimedAdapterFilter(new OverAgeFilter(), this.dataHolder);
            case UNDER_AGE_FILTER:
                return new TimedAdapterFilter(new UnderAgeFilter(), this.dataHolder);
            case UNKNOWN_OR_UNDER_AGE_FILTER:
                return new TimedAdapterFilter(new UnknownOrUnderAgeFilter(), this.dataHolder);
            case CUSTOM_AGE_FILTER:
                return new TimedAdapterFilter(new CustomAgeFilter(this.config, networkCustomSettings), this.dataHolder);
            case HB_DATA_FILTER:
                return new HbDataFilter(0);
            case TEST_SDK_FILTER:
                return new DebugAdapterFilter();
            default:
                // A constant with no case here throws. createFilters lets this propagate for configured
                // names and for its final SDK state filter.
                throw new UnsupportedOperationException();
        }
    }
}
