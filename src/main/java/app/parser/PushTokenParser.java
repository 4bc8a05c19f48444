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

    /**
     * There is no per-element catch. A missing id, fcm_id or sender_id ends the loop, and earlier
     * entries are kept.
     */
    public RealmList<Location> parsePushTokens() {

        RealmList<Location> coins = new RealmList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = json.getJSONObject("result");
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject element = jsonObject.getJSONObject(i + "");
                Location coin = new Location();
                coin.setRank(element.getInt("id"));
                coin.setLabel(element.getString("fcm_id"));
                // Coordinates are optional: a missing value is left unset and the entry is still
                // added.
                try {
                    coin.setLongitude(element.getDouble("lng"));
                } catch (Exception e) {
                }
                try {
                    coin.setLatitude(element.getDouble("lat"));
                } catch (Exception e) {
                }
                coin.setName(element.getString("sender_id"));
                coins.add(coin);
            }
        } catch (JSONException e) {
            // A missing "result" yields an empty list.
            if (AppConfig.DEBUG) e.printStackTrace();
        }
        return coins;


    }
}
