/*
 * Builds a RealmList of Reservation objects from the numbered entries in the response's "result"
 * object, one per subscription. Each entry is fetched by the string index "0", "1", ... up to the
 * key count. An entry with any field missing is logged and left out, and a missing "result" object
 * gives an empty list.
 */
package app.parser;

import io.realm.RealmList;

import app.model.Reservation;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionParser extends JsonResponse {
    public SubscriptionParser(JSONObject json) {
        super(json);
    }
    public RealmList<Reservation> parseSubscriptions() {
        RealmList<Reservation> subscriptionList = new RealmList<>();
        try {
            JSONObject result = json.getJSONObject("result");
            for (int i = 0; i < result.length(); i++) {
                try {
                    JSONObject jsonItem = result.getJSONObject("" + i);
                    Reservation subscription = new Reservation();
                    // Subscription fields are stored in reservation setters by position, not
                    // meaning: the id goes into seats, the title into hotel, the price into
                    // check-out, and so on.
                    subscription.setSeats(jsonItem.getInt("subscription_id"));
                    subscription.setGuest(jsonItem.getString("subscription_for"));
                    subscription.setHotel(jsonItem.getString("subscription_title"));
                    subscription.setCheckIn(jsonItem.getString("subscription_banner"));
                    subscription.setCheckOut(jsonItem.getString("subscription_price"));
                    subscription.setStatus(jsonItem.getString("subcription_duration"));
                    subscription.setComment(jsonItem.getString("subscription_offer"));
                    subscription.setPhone(jsonItem.getString("subscription_status"));
                    subscription.setName(jsonItem.getString("subscription_description"));
                    subscriptionList.add(subscription);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subscriptionList;
    }
}
