/*
 * Turns the reply's "result" object into a list of offers for Realm. Each entry, stored under the
 * string form of its position, is read into a new OrderRealm: required fields use the throwing
 * getters and optional ones use defaults. A bad entry is logged and skipped, and a missing or
 * non-object "result" gives an empty list. The nested currency and images are handed to
 * CurrencyParser and ImageParser.
 */
package app.parser;

import io.realm.RealmList;

import app.model.OrderRealm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the offers of "result", keyed "0".."n-1". The keys of StoreOfferParser's offers are
 * required; the store, place, like and coin values, the currency object and the images string
 * are optional.
 */
public class OffersParser extends JsonResponse {

  public OffersParser(JSONObject json) {
    super(json);
  }

  public RealmList<OrderRealm> getOffers() {
    RealmList<OrderRealm> offers = new RealmList<>();
    try {
      JSONObject result = json.getJSONObject("result");
      // Keys are looked up as "0" to length-1. With three entries keyed "0", "1" and "5", the
      // lookup of "2" fails and drops that slot, and "5" is never read.
      for (int i = 0; i < result.length(); i++) {
        try {
          JSONObject obj = result.getJSONObject("" + i);
          OrderRealm offer = new OrderRealm();
          offer.setId(obj.getInt("id_offer"));
          offer.setName(obj.getString("name"));
          offer.setDateEnd(obj.getString("date_end"));
          offer.setDateStart(obj.getString("date_start"));
          offer.setStatus(obj.getInt("status"));
          offer.setStoreId(obj.getInt("store_id"));
          offer.setDescription(obj.getString("description"));
          offer.setValueType(obj.getString("value_type"));
          offer.setOfferValue((float) obj.getDouble("offer_value"));

          // optString gives empty text and optInt gives 0 for a missing key, so these setters
          // never receive null.
          offer.setStoreName(obj.optString("store_name"));
          offer.setAddress(obj.optString("address"));
          // Distances and coordinates go through the local optDouble, so a missing one stays null
          // instead of the NaN that JSONObject.optDouble would give.
          offer.setDistance(optDouble(obj, "distance"));
          offer.setLatitude(optDouble(obj, "latitude"));
          offer.setLongitude(optDouble(obj, "longitude"));
          offer.setLink(obj.optString("link"));
          offer.setFeatured(obj.optInt("featured"));
          offer.setUserId(obj.optInt("user_id"));
          offer.setDiscountCode(obj.optString("discount_code"));
          offer.setLikeCount(obj.optString("like_count"));
          offer.setDislikeCount(obj.optString("dislike_count"));
          offer.setLikeDislikeStatus(obj.optString("like_dislike_status"));
          offer.setLikeDislikeEnabled(obj.optString("like_dislike"));
          offer.setCoinStatus(obj.optString("coin_status"));
          offer.setCoinValue(optDouble(obj, "coin_value"));
          if (obj.has("currency")) {
            offer.setCurrency(new CurrencyParser(obj.getJSONObject("currency")).getCurrency());
          }
          if (obj.has("images")) {
            // images arrives as a string holding JSON, so it is parsed a second time. Text that is
            // not a JSON object throws and drops the whole offer, even though its currency was
            // already read.
            offer.setImage(new ImageParser(new JSONObject(obj.getString("images"))).getImage());
          }
          // This is reached only when every read above succeeded, so a half-filled offer is never
          // added.
          offers.add(offer);
        } catch (JSONException e) {
          // A missing required key drops this offer only.
          e.printStackTrace();
        }
      }
    } catch (JSONException e) {
      // Reached when "result" is missing or is not an object; the empty list is then returned.
      e.printStackTrace();
    }
    return offers;
  }

  private static Double optDouble(JSONObject obj, String key) throws JSONException {
    // A present key whose value is neither a number nor numeric text still throws, which drops the
    // offer just as a missing required key does.
    return obj.has(key) ? obj.getDouble(key) : null;
  }
}
