/*
 * Engine-facing check, read and write of a user country code override.
 */
package com.ixtenix.engine.countrymanager;

public interface CountryManagerBinding {
    boolean mustShowCountryCodeOverride();

    String getUserCountryCodeOverride();

    void setUserCountryCodeOverride(String countryCode);
}
