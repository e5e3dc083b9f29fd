package app.rtb.model;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The header-bidding extension ({@code ext.o7hb}) of a bid request: what the bid server needs
 * besides the OpenRTB fields, written out field by field. Installed apps go out as their package
 * names.
 */
public final class HeaderBiddingExtension {
    public final List<String> installedApps = new ArrayList<>();
    public final String uid;
    public final String packageName;
    public final String adUnitId;
    public final String tag;
    public final Map<String, Integer> gdpr;
    public final Map<String, Integer> lgpd;
    public final Long gaid;
    public final Map<String, Object> additionalParams;
    public final Map<String, Object> additionalData;

    public HeaderBiddingExtension(List<ApplicationInfo> installedApps, String uid, String packageName, String adUnitId,
            String tag, Map<String, Integer> gdpr, Map<String, Integer> lgpd, Long gaid,
            Map<String, Object> additionalParams, Map<String, Object> additionalData) {
        for (ApplicationInfo app : installedApps) {
            this.installedApps.add(app.packageName);
        }
        this.uid = uid;
        this.packageName = packageName;
        this.adUnitId = adUnitId;
        this.tag = tag;
        this.gdpr = gdpr;
        this.lgpd = lgpd;
        this.gaid = gaid;
        this.additionalParams = additionalParams;
        this.additionalData = additionalData;
    }
}
