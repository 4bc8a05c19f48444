/*
 * Builds a list of promotions as Contact records from the "result" object keyed "0", "1", ....
 * Most fields are required, and an entry missing any of them is skipped. link and featured may be
 * absent. Coordinates and images are read last, inside their own try, and only an entry that gets
 * past that block is added to the list. An unreadable "result" gives an empty list.
 */
package app.parser;

import io.realm.RealmList;

import app.model.Contact;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionListParser extends JsonResponse {

  public PromotionListParser(JSONObject json) {
    super(json);
  }

  public RealmList<Contact> getPromotions() {
    RealmList<Contact> promotions = new RealmList<>();

    try {

      final JSONObject json_array = json.getJSONObject("result");

      for (int i = 0; i < json_array.length(); i++) {
        try {

          JSONObject jsonObject = json_array.getJSONObject("" + i);

          Contact promotion = new Contact();

          promotion.setName(jsonObject.getString("name"));
          promotion.setSuperRewardType(jsonObject
              .getString("superreward_type"));
          promotion.setDateEnd(jsonObject.getString("date_end"));
          promotion.setDateStart(jsonObject.getString("date_start"));
          promotion.setStatus(jsonObject.getInt("status"));
          promotion.setStoreId(jsonObject.getInt("store_id"));
          promotion.setStoreName(jsonObject.getString("store_name"));
          promotion.setDistance(jsonObject.getDouble("distance"));
          promotion.setDescription(jsonObject.getString("description"));
          promotion.setValueType(jsonObject.getString("value_type"));
          promotion.setDescription(jsonObject.getString("description"));
          // The JSON double is narrowed to float, as are cashback_price and sales_price below.
          promotion.setSuperRewardValue((float)jsonObject.getDouble("superreward_value"));

          promotion.setCashbackPrice((float)jsonObject.getDouble("cashback_price"));
          promotion.setSalesPrice((float)jsonObject.getDouble("sales_price"));
          promotion.setPromocodeChecked(jsonObject.getString("promocode_checked"));
          promotion.setPromocodeValue(jsonObject.getString("promocode_value"));
          promotion.setDiscountChecked(jsonObject.getString("discount_checked"));
          promotion.setDiscountValue(jsonObject.getString("discount_value"));
          promotion.setRedeemCashChecked(jsonObject.getString("redeem_cash_checked"));
          promotion.setRedeemCashValue(jsonObject.getString("redeem_cash_value"));
          promotion.setDonationChecked(jsonObject.getString("donation_checked"));
          promotion.setDonationValue(jsonObject.getString("donation_value"));
          promotion.setRedeemSupercashChecked(jsonObject.getString("redeem_supercash_checked"));
          promotion.setRedeemSupercashValue(jsonObject.getString("redeem_supercash_value"));

          promotion.setSuperRewardQuantity(jsonObject.getString("superreward_quantity"));
          promotion.setPurchasedQuantity(jsonObject.getString("purchased_quantity"));

          promotion.setCashbackCheck(jsonObject.getString("cashback_check"));
          promotion.setCashbackCheckValue(jsonObject.getString("cashback_check_value"));
          promotion.setSupercashCheck(jsonObject.getString("supercash_check"));
          promotion.setSupercashCheckValue(jsonObject.getString("supercash_check_value"));

          // link and featured are optional
          try {
            // Catching Exception here means a missing link leaves the field at whatever Contact
            // starts with.
            promotion.setLink(jsonObject.getString("link"));
          } catch (Exception ignore) {

          }

          try {
            promotion.setFeatured(jsonObject.getInt("featured"));
          } catch (Exception ignore) {

          }

          // latitude, longitude and images are required even though they sit in a separate try. A
          // failure here throws away a Contact whose other fields are already set.
          try {

            promotion.setLatitude(jsonObject.getDouble("latitude"));
            promotion.setLongitude(jsonObject.getDouble("longitude"));

            // "images" is JSON text parsed again for ImageParser, and only the first image is
            // kept, or null when there is none.
            ImageParser imageParser = new ImageParser(new JSONObject(jsonObject.getString("images")));
            promotion.setImage(imageParser.getImages() != null && imageParser.getImages().size() > 0 ? imageParser.getImages().get(0) : null);


            // The add sits inside this try, so a promotion without coordinates or a parseable
            // image string never reaches the list.
            promotions.add(promotion);

          } catch (JSONException e) {
            e.printStackTrace();
          }

        } catch (JSONException e) {
          // Reached when a required field before the optional ones is missing or has the wrong
          // type, which skips only this entry.
          e.printStackTrace();
        }

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Never null, and it holds only the entries that passed every required read.
    return promotions;
  }

}
