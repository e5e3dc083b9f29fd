/*
 * Builds TalbeVioData configs and fills them after the base parser. The "pP" value becomes a list
 * of placement policies, the "sP" string picks a show policy with defaultShowPolicy as fallback,
 * and both are stored on the config only after all parsing is done.
 */
package app.talbevio;

import java.util.ArrayList;

import news.PromoConfigBase;
import news.PromoFactoryBase;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TalbeVioDataFactory extends PromoFactoryBase {

    public ShowPolicy defaultShowPolicy;

    @Override
    public final PromoConfigBase createConfig() {
        return new TalbeVioData();
    }

    @Override
    public final void parseData(PromoConfigBase data, JSONObject json, ArrayList creatives) {
        super.parseData(data, json, creatives);

        String showPolicyString = json.optString("sP");
        // "pP" may be an array, a single object or a single string
        JSONArray placementJson = json.optJSONArray("pP");
        // An object or a string is wrapped as a one-element array, so a single loop handles all
        // three shapes.
        if (placementJson == null) {
            JSONObject placementObject = json.optJSONObject("pP");
            if (placementObject != null) {
                placementJson = new JSONArray();
                placementJson.put(placementObject);
            } else {
                String placementString = json.optString("pP", null);
                if (placementString != null) {
                    placementJson = new JSONArray();
                    placementJson.put(placementString);
                }
            }
        }
        // With "pP" absent the list holds just DEFAULT; with it present only recognised names are
        // added, so ["pause","x"] yields [PAUSE] and an array of unknown names gives an empty
        // list.
        ArrayList placementPolicy = new ArrayList(1);
        if (placementJson == null) {
            placementPolicy.add(PlacementPolicy.DEFAULT);
        } else {
            try {
                for (int i = 0; i < placementJson.length(); i++) {
                    String placementString = placementJson.optString(i);
                    // The hash switch only narrows the choice and the equals test decides, so
                    // unknown names, wrapped objects and empty strings add nothing, while a
                    // repeated name is added again.
                    switch (placementString.hashCode()) {
                        case 100571:
                            if (placementString.equals("end")) {
                                placementPolicy.add(PlacementPolicy.END);
                            }
                            break;
                        case 1544803905:
                            if (placementString.equals("default")) {
                                placementPolicy.add(PlacementPolicy.DEFAULT);
                            }
                            break;
                        case 106440182:
                            if (placementString.equals("pause")) {
                                placementPolicy.add(PlacementPolicy.PAUSE);
                            }
                            break;
                    }
                }
            } catch (Exception ex) {
            }
        }
        // optString returns an empty string rather than null for a missing "sP", so anything other
        // than roll-right or none keeps defaultShowPolicy.
        ShowPolicy showPolicy = defaultShowPolicy;
        if (showPolicyString != null) {
            if (showPolicyString.equals("roll-right")) {
                showPolicy = ShowPolicy.ROLL_RIGHT;
            } else if (showPolicyString.equals("none")) {
                showPolicy = ShowPolicy.NONE;
            }
        }

        // data must be the TalbeVioData that createConfig returns, or this cast throws
        // ClassCastException.
        TalbeVioData config = (TalbeVioData) data;
        config.showPolicy = showPolicy;
        config.placementPolicies = placementPolicy;
    }
}
