/*
 * Reads the "result" object into Location records, one per index key "0", "1" and onward. id,
 * fcm_id and sender_id are required, while lat and lng are optional. One try wraps the loop, so a
 * missing required field stops parsing and returns the tokens read so far.
 */
package app.parser;

import io.realm.RealmList;

import app.model.Location;

import config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenParser extends JsonResponse {

    public PushTokenParser(JSONObject response) {
        super(response);
    }

    public RealmList<Location> parsePushTokens() {

        RealmList<Location> tokens = new RealmList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = json.getJSONObject("result");
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject element = jsonObject.getJSONObject(i + "");
                Location token = new Location();
                token.setRank(element.getInt("id"));
                token.setLabel(element.getString("fcm_id"));
                try {
                    // Missing coordinates leave the longitude or latitude unset without dropping
                    // the token.
                    token.setLongitude(element.getDouble("lng"));
                } catch (Exception e) {
                }
                try {
                    token.setLatitude(element.getDouble("lat"));
                } catch (Exception e) {
                }
                // sender_id is read last, so a token lacking it is never added.
                token.setName(element.getString("sender_id"));
                tokens.add(token);
            }
        } catch (JSONException e) {
            if (AppConfig.DEBUG) e.printStackTrace();
        }
        return tokens;


    }
}
