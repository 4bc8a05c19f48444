/*
 * Builds a list of super rewards as Contact records from the "result" object keyed "0", "1", ....
 * Most fields are required, and a missing one skips that entry. superreward_value falls back to 0,
 * while link and featured may be absent. Coordinates and images are read last, and only entries
 * that pass them are added. An unreadable "result" gives an empty list.
 */
package app.parser;

import io.realm.RealmList;

import app.model.Contact;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperRewardListParser extends JsonResponse {

  public SuperRewardListParser(JSONObject json) {
    super(json);
  }

  public RealmList<Contact> getSuperRewards() {
    RealmList<Contact> superrewards = new RealmList<>();

    try {

      final JSONObject json_array = json.getJSONObject("result");

      for (int i = 0; i < json_array.length(); i++) {
        try {

          JSONObject jsonObject = json_array.getJSONObject("" + i);

          Contact superreward = new Contact();

          // The id is read as an int, so a non-numeric id_superreward skips the entry.
          superreward.setSuperRewardId(jsonObject
              .getInt("id_superreward"));
          superreward.setName(jsonObject.getString("name"));
          superreward.setSuperRewardType(jsonObject
              .getString("superreward_type"));
          superreward.setDateEnd(jsonObject.getString("date_end"));
          superreward.setDateStart(jsonObject.getString("date_start"));
          superreward.setStatus(jsonObject.getInt("status"));
          superreward.setStoreId(jsonObject.getInt("store_id"));
          superreward.setStoreName(jsonObject.getString("store_name"));
          superreward.setDistance(jsonObject.getDouble("distance"));
          superreward.setDescription(jsonObject.getString("description"));
          superreward.setValueType(jsonObject.getString("value_type"));
          superreward.setButtonLabel(jsonObject.getString("button_label"));

          // Unlike the prices below, a missing or non-numeric superreward_value does not drop the
          // entry. The value becomes 0 instead.
          try {
            superreward.setSuperRewardValue((float) jsonObject.getDouble("superreward_value"));
          } catch (Exception e) {
            superreward.setSuperRewardValue(0);
          }

          // cashback_price and sales_price stay required, and the JSON double is narrowed to
          // float.
          superreward.setCashbackPrice((float) jsonObject.getDouble("cashback_price"));
          superreward.setSalesPrice((float) jsonObject.getDouble("sales_price"));
          superreward.setPromocodeChecked(jsonObject.getString("promocode_checked"));
          superreward.setPromocodeValue(jsonObject.getString("promocode_value"));
          superreward.setDiscountChecked(jsonObject.getString("discount_checked"));
          superreward.setDiscountValue(jsonObject.getString("discount_value"));
          superreward.setRedeemCashChecked(jsonObject.getString("redeem_cash_checked"));
          superreward.setRedeemCashValue(jsonObject.getString("redeem_cash_value"));
          superreward.setDonationChecked(jsonObject.getString("donation_checked"));
          superreward.setDonationValue(jsonObject.getString("donation_value"));
          superreward.setRedeemSupercashChecked(jsonObject.getString("redeem_supercash_checked"));
          superreward.setRedeemSupercashValue(jsonObject.getString("redeem_supercash_value"));
          // supercash_quantity is required here, so a response without it loses the entry.
          superreward.setSupercashQuantity(jsonObject.getString("supercash_quantity"));
          superreward.setSuperRewardQuantity(jsonObject.getString("superreward_quantity"));
          superreward.setPurchasedQuantity(jsonObject.getString("purchased_quantity"));
          superreward.setCashbackCheck(jsonObject.getString("cashback_check"));
          superreward.setCashbackCheckValue(jsonObject.getString("cashback_check_value"));
          superreward.setSupercashCheck(jsonObject.getString("supercash_check"));
          superreward.setSupercashCheckValue(jsonObject.getString("supercash_check_value"));

          // link and featured are optional
          try {
            // A missing link is ignored, leaving the field at whatever Contact starts with.
            superreward.setLink(jsonObject.getString("link"));
          } catch (Exception ignore) {
          }

          try {
            // A missing or non-integer featured value is ignored in the same way.
            superreward.setFeatured(jsonObject.getInt("featured"));
          } catch (Exception ignore) {
          }

          // latitude, longitude and images are required despite their own try. A failure discards
          // a fully populated Contact without adding it.
          try {

            superreward.setLatitude(jsonObject.getDouble("latitude"));
            superreward.setLongitude(jsonObject.getDouble("longitude"));

            // "images" is JSON text parsed again, and the first image is kept, or null when
            // ImageParser finds none.
            ImageParser imageParser = new ImageParser(new JSONObject(jsonObject.getString("images")));
            superreward.setImage(imageParser.getImages() != null && imageParser.getImages().size() > 0 ? imageParser.getImages().get(0) : null);

            // Only entries that reach this line appear in the result.
            superrewards.add(superreward);

          } catch (JSONException e) {
            e.printStackTrace();
          }

        } catch (JSONException e) {
          // Reached when a required field before the optional block fails, which skips only this
          // entry.
          e.printStackTrace();
        }

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Never null, and empty when "result" is absent or no entry passes every required read.
    return superrewards;
  }

}
