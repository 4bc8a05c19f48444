/*
 * Turns a response object into model lists: offers under "args" become OrderRealm entries, and
 * stores under "result" become ImageDetails entries in a RealmList. Both methods walk their
 * container by the string keys "0", "1", ... up to its key count, so entries are expected under
 * consecutive indexes from zero. An entry that lacks a required field is logged and skipped while
 * the rest are still read, and a missing container yields an empty list.
 */
package app.parser;

import io.realm.RealmList;

import app.model.ImageDetails;
import app.model.OrderRealm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreOfferParser extends JsonResponse {
    public StoreOfferParser(JSONObject json) {
        super(json);
    }
    public ArrayList<OrderRealm> parseOffers() {
        ArrayList<OrderRealm> offers = new ArrayList<>();
        JSONObject list = null;
        try {
            list = json.getJSONObject("args");
            // The count comes from list.length(), but entries are fetched by index key; with keys
            // "1","2","3" the lookup of "0" fails and is skipped, and "3" is never reached, so
            // only two of three offers are read.
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject obj = list.getJSONObject("" + i);
                    OrderRealm offer = new OrderRealm();
                    // The fields from id_offer to offer_value use the throwing getters, so one
                    // absent or mistyped value drops the whole offer; offer_value is read as a
                    // double and narrowed to float.
                    offer.setId(obj.getInt("id_offer"));
                    offer.setName(obj.getString("name"));
                    offer.setDateEnd(obj.getString("date_end"));
                    offer.setDateStart(obj.getString("date_start"));
                    offer.setStatus(obj.getInt("status"));
                    offer.setStoreId(obj.getInt("store_id"));
                    offer.setDescription(obj.getString("description"));
                    offer.setValueType(obj.getString("value_type"));
                    offer.setOfferValue((float) obj.getDouble("offer_value"));
                    // The offer list's discount-code button sends these two.
                    offer.setDiscountCode(obj.optString("discount_code"));
                    // optInt yields 0 when user_id is absent or not numeric, so the offer is still
                    // kept.
                    offer.setUserId(obj.optInt("user_id"));

                    offers.add(offer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return offers;
    }
    public RealmList<ImageDetails> parseStores() {
        RealmList<ImageDetails> storeList = new RealmList<>();
        JSONObject result;
        try {
            result = json.getJSONObject("result");
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here is needed because result would be unassigned; a response without
            // "result" yields the empty list.
            return storeList;
        }
        for (int i = 0; i < result.length(); i++) {
            try {

                JSONObject jsonItem = result.getJSONObject("" + i);
                ImageDetails store = new ImageDetails();
                store.setId(jsonItem.getInt("id_store"));
                store.setFilename(jsonItem.getString("name"));
                store.setAddress(jsonItem.getString("address"));
                store.setLatitude(jsonItem.getDouble("latitude"));
                store.setLongitude(jsonItem.getDouble("longitude"));
                store.setCategoryId(jsonItem.getInt("category_id"));
                store.setStatus(jsonItem.getInt("status"));
                store.setCouponCheck(jsonItem.getInt("coupon_check"));
                store.setSupercashbackCheck(jsonItem.getInt("supercashback_check"));
                store.setSortOrder(jsonItem.getInt("omecash_check"));
                store.setWidth(jsonItem.getInt("ome_cash_percent"));
                store.setScale(jsonItem.getLong("ome_min_amt_redeem_value"));
                store.setCopyright(jsonItem.getString("telephone"));
                store.setCredits(jsonItem.getString("redeem_cashback_check"));
                store.setRedeemCashbackMinValue(jsonItem.getString("redeem_cashback_min_value"));
                store.setRedeemCashbackPercent(jsonItem.getString("redeem_cashback_percent"));
                store.setRedeemSupercashbackCheck(jsonItem.getString("redeem_supercashback_check"));
                store.setRedeemSupercashbackPercent(jsonItem.getString("redeem_supercashback_percent"));
                store.setRedeemSupercashbackMinValue(jsonItem.getString("redeem_supercashback_min_value"));
                // detail, supercashback and cashback are optional: a missing or unreadable value
                // becomes an empty string instead of dropping the store.
                try {
                    store.setDetail(jsonItem.getString("detail"));
                } catch (Exception e) {

                    store.setDetail("");
                }
                try {
                    store.setSupercashback(jsonItem.getString("supercashback"));
                } catch (Exception e) {

                    store.setSupercashback("");
                }
                try {
                    store.setCashback(jsonItem.getString("cashback"));
                } catch (Exception e) {

                    store.setCashback("");
                }
                storeList.add(store);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return storeList;
    }
}
