/*
 * Parsed promo config that adds a show policy and a list of placement policies to the base config.
 * toJson and toString both render the list through getPlacementPolicies as a JSON array of each
 * policy's string form.
 */
package app.talbevio;

import java.util.ArrayList;
import java.util.Iterator;

import news.PromoConfigBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TalbeVioData extends PromoConfigBase {

    public ShowPolicy showPolicy;
    public ArrayList placementPolicies;

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // Both values are stored as strings, under the keys shwPlcy and pP.
            json.put("shwPlcy", showPolicy.toString());
            json.put("pP", getPlacementPolicies());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public final JSONArray getPlacementPolicies() {
        JSONArray json = new JSONArray();
        // A list that was never set serialises as an empty array.
        if (placementPolicies == null) {
            return json;
        }
        // Any exception while walking the list is swallowed and the entries added so far are
        // returned.
        try {
            Iterator i = placementPolicies.iterator();
            while (i.hasNext()) {
                json.put(((PlacementPolicy) i.next()).toString());
            }
        } catch (Exception e) {
        }
        return json;
    }

    /** The news manager's name for {@link #getPlacementPolicies}. */
    public final JSONArray placementsToJson() {
        return getPlacementPolicies();
    }

    @Override
    public final String toString() {
        return String.format("[TalbeVioData: ShowPolicy=%s, PlacementPolicy=%s, %s]", showPolicy, getPlacementPolicies(), super.toString());
    }
}
