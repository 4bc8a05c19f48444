/*
 * Turns the "result" object of a JSON response into a list of CartItemRealm purchases, each
 * carrying its own list of CategoryRealm coupons. "result" is an object keyed by "0", "1", ...
 * rather than a JSON array, so both methods count from 0 to length()-1 and fetch each entry by the
 * string of its index. getCouponPurchases hands each purchase's "coupon" string to parseCoupons,
 * which parses it the same way. A bad entry is skipped on its own, while an unreadable "result" or
 * coupon string gives an empty list.
 */
package app.parser;

import io.realm.RealmList;

import app.model.CartItemRealm;
import app.model.CategoryRealm;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponPurchaseParser extends JsonResponse {

  public CouponPurchaseParser(JSONObject json) {
    super(json);
  }

  public RealmList<CartItemRealm> getCouponPurchases() {
    RealmList<CartItemRealm> coupons = new RealmList<>();

    try {

      // json is the object passed to the constructor and held by the JsonResponse superclass.
      final JSONObject json_array = json.getJSONObject("result");


      for (int i = 0; i < json_array.length(); i++) {
        try {

          // Keys must run from "0" without gaps, since a key at or above length() is never
          // requested.
          JSONObject jsonObject = json_array.getJSONObject("" + i);

          CartItemRealm couponPurchase = new CartItemRealm();

          couponPurchase.setCouponPurchaseId(jsonObject
              .getString("coupon_purchase_id"));
          couponPurchase.setUserId(jsonObject.getString("user_id"));
          couponPurchase.setCouponId(jsonObject.getString("coupon_id"));
          couponPurchase.setTotalAmount(jsonObject.getString("total_amount"));
          couponPurchase.setOrderId(jsonObject.getString("order_id"));
          couponPurchase.setPurchaseDate(jsonObject.getString("purchase_date"));

          // parseCoupons catches its own errors and returns an empty list, so a bad coupon string
          // never drops the purchase.
          couponPurchase
              .setCategoriesValue(parseCoupons(jsonObject.getString("coupon")));

          coupons.add(couponPurchase);


        } catch (JSONException e) {
          // Any missing field drops only this purchase, and the loop moves on to the next index.
          e.printStackTrace();
        }

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Never null: it is empty when "result" is missing or every entry failed.
    return coupons;
  }


  /**
   * Parses a coupon string into an object keyed "0", "1", ... and maps each entry to a
   * CategoryRealm. An unparseable string returns an empty list.
   */
  public RealmList<CategoryRealm> parseCoupons(String couponsStr) {

    RealmList<CategoryRealm> coupons = new RealmList<>();

    try {
      JSONObject couponsJSON = new JSONObject(couponsStr);

      for (int i = 0; i < couponsJSON.length(); i++) {
        try {

          JSONObject jsonObject = couponsJSON.getJSONObject("" + i);

          CategoryRealm coupon = new CategoryRealm();

          coupon.setCouponId(jsonObject
              .getString("coupon_id"));
          coupon.setPurchaseDetailsId(jsonObject.getString("purchase_details_id"));
          coupon.setCouponApplied(jsonObject.getString("is_coupon_applied"));
          coupon.setCouponName(jsonObject.getString("coupon_name"));
          coupon.setStoreName(jsonObject.getString("store_name"));
          coupon.setCouponStatus(jsonObject.getString("coupon_status"));

          // "coupons_image" is itself JSON text, so it is parsed again before ImageParser reads
          // it. If it will not parse, the whole coupon is skipped.
          ImageParser imageParser = new ImageParser(new JSONObject(jsonObject.getString("coupons_image")));
          // Keeps only the first image, or null when ImageParser finds none.
          coupon.setImage(imageParser.getImages() != null && imageParser.getImages().size() > 0 ? imageParser.getImages().get(0) : null);

          coupon.setPrice(jsonObject.getString("coupons_price"));
          coupon.setValidDate(jsonObject.getString("coupons_valid_date"));

          coupon.setPurchaseQuantity(jsonObject.getString("coupon_purchase_quantity"));

          coupons.add(coupon);

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return coupons;
  }

}
