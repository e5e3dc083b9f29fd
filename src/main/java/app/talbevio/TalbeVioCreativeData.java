/*
 * Creative record that adds three button URLs to the base promo and writes them under short JSON
 * keys, the same keys the factory reads back.
 */
package app.talbevio;

import news.NewsPromoBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class TalbeVioCreativeData extends NewsPromoBase {

    public String buttonImageUrl;
    public String buttonImpressionUrl;
    public String buttonClickUrl;

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("btIU", buttonImageUrl);
            // The impression and click URLs are left out when null; the image URL is always
            // written.
            if (buttonImpressionUrl != null) {
                json.put("gBIU", buttonImpressionUrl);
            }
            if (buttonClickUrl != null) {
                json.put("gBCU", buttonClickUrl);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    @Override
    public final String toString() {
        return new StringBuilder("[TalbeVioCreativeData: ButtonImageUrl=").append(buttonImageUrl).append(", ButtonImpressionUrl=").append(buttonImpressionUrl).append(", ButtonClickUrl=").append(buttonClickUrl).append(", ").append(super.toString()).append("]").toString();
    }
}
