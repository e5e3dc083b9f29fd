package ads.info;

import app.ads3.IbaStatus;
import app.legislation.AgeGateStatus;

/**
 * The filter context (request.AdRequest) in the form the fullpage adapters fill it: network name,
 * IBA state, ad unit id and age gate under their own names, which {@link #filterContext()} hands to
 * the fields the filters read. Written from BaseFullpageAdapter.getAdInfo.
 */
public class AdInfo extends request.AdRequest {
    public int width;
    public int height;
    public String networkName;
    public IbaStatus iba = IbaStatus.IBA_NOT_SET;
    public int priority;
    public int attempts;
    public boolean cached;
    public boolean expired;
    public String adUnitId;
    public AgeGateStatus serviceBundle;
    /** The fields the RTB banner unit (RtbInterstitialAd) and RtbViewAdapter also set; the filters read none of them. */
    public int offset;
    public int weight;
    public boolean muted;
    public boolean testMode;
    public int minPrice;
    public int maxPrice;
    public int state;
    public int type;
    public boolean isRtb;
    public boolean isBidding;

    @Override
    public request.AdRequest filterContext() {
        adapterId = adUnitId;
        sdk = networkName;
        ibaState = iba;
        if (serviceBundle != null) {
            ageGateStatus = serviceBundle;
        }
        return this;
    }
}
