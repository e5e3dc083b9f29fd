/*
 * Blocks ad requests by comparing the user age that the legislation service reports for the
 * adapter against bounds configured under the CUSTOM_AGE_FILTER key. Each block stores its cause
 * in a mutable reason field, so getReason describes the most recent blocking call on this
 * instance.
 */
package app.adfilter;

import ads.presenter.AppServiceBundle;
import compliance.AgeResult;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import java.util.Map;
import java.util.Objects;

import request.AdRequest;

public final class CustomAgeFilter implements AdFilter {
    public final Map<String, Map<String, String>> ageLimits;
    /**
     * Null until the first block and left unchanged when a later call passes, so it can still hold
     * an earlier cause.
     */
    public String reason;
    public final AppServiceBundle settings;

    public CustomAgeFilter(AppServiceBundle settings, Map<String, Map<String, String>> ageLimits) {
        this.settings = settings;
        this.ageLimits = ageLimits;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.CUSTOM_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        AgeResult ageResult = this.settings.legislationService.getAgeResult(adRequest.adapterId);
        Map<String, Map<String, String>> map = this.ageLimits;
        Map<String, String> map2 = map.get("CUSTOM_AGE_FILTER");

        int minAge = Integer.MIN_VALUE;
        int maxAge = Integer.MAX_VALUE;
        String age = ageResult.age;
        
        // An unknown age blocks with age-not-known. A non-numeric age makes parseInt throw
        // NumberFormatException, even before the limits are looked at.
        if (age != null) {
            int age2 = Integer.parseInt(age);
            if (map2 == null || map2.isEmpty()) {
                this.reason = "no-age-limit-set";
                return true;
            }
            // A missing bound keeps its integer extreme, so if only MIN_AGE is present there is no
            // upper limit. A key mapped to null throws NullPointerException.
            if (map2.containsKey("MIN_AGE")) {
                String s = (String) map2.get("MIN_AGE");
                Objects.requireNonNull(s);
                minAge = Integer.parseInt(s);
            }
            if (map2.containsKey("MAX_AGE")) {
                String s = (String) map2.get("MAX_AGE");
                Objects.requireNonNull(s);
                maxAge = Integer.parseInt(s);
            }
            // MIN_AGE is inclusive and MAX_AGE is exclusive. With 13 and 18, age 12 blocks as
            // below-min, 17 passes, and 18 blocks as over-max.
            if (age2 < minAge) {
                this.reason = "below-min-age-limit";
                return true;
            }
            if (age2 >= maxAge) {
                this.reason = "over-max-age-limit";
                return true;
            }
            return false;
        }
        this.reason = "age-not-known";
        return true;
    }
}
