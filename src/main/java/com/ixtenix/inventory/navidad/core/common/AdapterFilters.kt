/*
 * Lists the adapter filters. Each constant carries two values: an id taken from the simple name of
 * its filter class, and a flag saying whether that filter can be configured.
 */
package com.ixtenix.inventory.navidad.core.common

import androidx.annotation.Keep
import app.adfilter.ConnectionFilter
import app.adfilter.CustomAgeFilter
import app.adfilter.DebugAdapterFilter
import app.adfilter.HbDataFilter
import app.adfilter.IbaFilter
import app.adfilter.LoadCapFilter
import app.adfilter.OptoutFilter
import app.adfilter.OverAgeFilter
import app.adfilter.SdkStateFilter
import app.adfilter.StorageFilter
import app.adfilter.UnderAgeFilter
import app.adfilter.UnknownOrUnderAgeFilter
import app.adfilter.UserDataFilter

@Keep
enum class AdapterFilters(val filterId: String, val isBeConfigurable: Boolean) {
    IBA_FILTER(IbaFilter::class.java.simpleName, true),
    HAS_CAP(LoadCapFilter::class.java.simpleName, true),
    CONNECTION_FILTER(ConnectionFilter::class.java.simpleName, true),
    STORAGE_FILTER(StorageFilter::class.java.simpleName, true),
    OPTOUT_FILTER(OptoutFilter::class.java.simpleName, true),
    USERDATA_FILTER(UserDataFilter::class.java.simpleName, true),
    SDK_STATE_FILTER(SdkStateFilter::class.java.simpleName, false),
    OVER_AGE_FILTER(OverAgeFilter::class.java.simpleName, true),
    UNDER_AGE_FILTER(UnderAgeFilter::class.java.simpleName, true),
    UNKNOWN_OR_UNDER_AGE_FILTER(UnknownOrUnderAgeFilter::class.java.simpleName, true),
    CUSTOM_AGE_FILTER(CustomAgeFilter::class.java.simpleName, true),
    HB_DATA_FILTER(HbDataFilter::class.java.simpleName, false),
    /**
     * The id comes from DebugAdapterFilter, so this constant's name and its filterId differ.
     */
    TEST_SDK_FILTER(DebugAdapterFilter::class.java.simpleName, true),
    ;

    /**
     * This empty companion lets extension functions be declared on AdapterFilters.Companion.
     */
    companion object
}
