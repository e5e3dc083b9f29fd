/*
 * Creates button creatives and fills them from JSON: the base reader runs first, then the three
 * button URLs are read, and validation adds the button image URL to the base checks.
 */
package app.talbevio;

import app.promo.PromoCreativeData;
import logging.MiscUtils;
import news.BaseRefreshPolicy;

import org.json.JSONObject;

public final class TalbeVioCreativeFactory extends BaseRefreshPolicy {

    @Override
    public final PromoCreativeData createCreativeData() {
        return new TalbeVioCreativeData();
    }

    @Override
    public final void readCreative(PromoCreativeData creativeData, JSONObject json, int position) {
        super.readCreative(creativeData, json, position);

        TalbeVioCreativeData manualCreativeData = (TalbeVioCreativeData) creativeData;
        // optString gives an empty string for a missing key, so none of the three fields is left
        // null and toJson writes all of them back.
        manualCreativeData.buttonImageUrl = json.optString("btIU");
        manualCreativeData.buttonImpressionUrl = json.optString("gBIU");
        manualCreativeData.buttonClickUrl = json.optString("gBCU");
    }

    @Override
    public final void validateCreative(PromoCreativeData creativeData) {
        super.validateCreative(creativeData);

        TalbeVioCreativeData manualCreativeData = (TalbeVioCreativeData) creativeData;
        // The image URL is the only extra field checked; the impression and click URLs may be
        // empty.
        MiscUtils.requireNotBlank(manualCreativeData.buttonImageUrl, "buttonImageUrl must not be empty");
    }

    public TalbeVioCreativeFactory(int id) {
        super(id);
    }
}
