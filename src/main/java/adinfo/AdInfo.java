package adinfo;

import app.legislation.AgeGateStatus;

/**
 * The filter context (request.AdRequest) in the form the RTB renderer adapters fill it: network
 * name, ad unit id and age gate under their own names (the IBA state under the filters' own
 * field), which {@link #filterContext()} hands to the fields the filters read. Written from
 * RtbRenderer{Banner,Interstitial,Fullscreen}Adapter.getAdInfo.
 */
public class AdInfo extends request.AdRequest {
    public int width;
    public int height;
    public String adNetworkName;
    public int priority;
    public int weight;
    public boolean isTestAd;
    public boolean isMediated;
    public String adUnitId;
    public AgeGateStatus serviceBundle;

    @Override
    public request.AdRequest filterContext() {
        adapterId = adUnitId;
        sdk = adNetworkName;
        if (serviceBundle != null) {
            ageGateStatus = serviceBundle;
        }
        return this;
    }
}
