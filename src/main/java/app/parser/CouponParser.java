/*
 * Turns the "result" object of a coupon response into a list of Snapshot records, reading entries
 * under the string keys "0", "1" and onward up to the object's length. Each entry is parsed in its
 * own try block, so a malformed coupon is dropped and the loop moves on to the next index. A
 * coupon is kept only when latitude, longitude and an images string holding JSON all parse, while
 * link and featured may be absent.
 */
package app.parser;

import io.realm.RealmList;

import app.model.Snapshot;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser extends JsonResponse {

	public CouponParser(JSONObject response) {
		super(response);
	}

	/**
	 * If "result" is missing or not an object, the outer catch returns the empty list. Keys must
	 * run consecutively from "0": with length 3 and keys "0", "2", "3", index 1 fails and is
	 * skipped, and key "3" is never read.
	 */
	public RealmList<Snapshot> parseCoupons(){

		RealmList<Snapshot> posts = new RealmList<>();
		JSONObject jsonObject = null;
		try {
			jsonObject = json.getJSONObject("result");
			for (int i = 0; i < jsonObject.length(); i++) {
				try {
					JSONObject element = jsonObject.getJSONObject(i + "");
					Snapshot post = new Snapshot();
					post.setId(element.getInt("id_coupon"));
					post.setName(element.getString("name"));
					post.setCouponType(element.getString("coupon_type"));
					post.setDateEnd(element.getString("date_end"));
					post.setDateStart(element.getString("date_start"));
					post.setStatus(element.getInt("status"));
					post.setStoreId(element.getInt("store_id"));
					post.setStoreName(element.getString("store_name"));
					post.setDistance(element.getDouble("distance"));
					post.setDescription(element.getString("description"));
					post.setValueType(element.getString("value_type"));
					post.setDescription(element.getString("description"));
					// These JSON numbers are read as double and narrowed to float, so prices keep
					// only float precision.
					post.setCouponValue((float) element.getDouble("coupon_value"));
					post.setCashbackPrice((float) element.getDouble("cashback_price"));
					post.setSalesPrice((float) element.getDouble("sales_price"));
					post.setPromocodeChecked(element.getString("promocode_checked"));
					post.setPromocodeValue(element.getString("promocode_value"));
					post.setDiscountChecked(element.getString("discount_checked"));
					post.setDiscountValue(element.getString("discount_value"));
					post.setRedeemCashChecked(element.getString("redeem_cash_checked"));
					post.setRedeemCashValue(element.getString("redeem_cash_value"));
					post.setDonationChecked(element.getString("donation_checked"));
					post.setDonationValue(element.getString("donation_value"));
					post.setRedeemSupercashChecked(element.getString("redeem_supercash_checked"));
					post.setRedeemSupercashValue(element.getString("redeem_supercash_value"));
					post.setCouponQuantity(element.getString("coupon_quantity"));
					post.setPurchasedQuantity(element.getString("purchased_quantity"));
					post.setCashbackCheck(element.getString("cashback_check"));
					post.setCashbackCheckValue(element.getString("cashback_check_value"));
					post.setSupercashCheck(element.getString("supercash_check"));
					post.setSupercashCheckValue(element.getString("supercash_check_value"));
					// Link and featured are optional. A missing or mistyped value leaves the field
					// unset, and the coupon is still kept.
					try{
						post.setLink(element.getString("link"));
					}catch (Exception e){
					}
					try{
						post.setFeatured(element.getInt("featured"));
					}catch (Exception e){
					}

					// A coupon without location or images is skipped
					try {
						post.setLatitude(element.getDouble("latitude"));
						post.setLongitude(element.getDouble("longitude"));
						// The images value is a string that itself holds JSON, so it is parsed a
						// second time before ImageParser reads it.
						JSONObject object = new JSONObject(element.getString("images"));
						ImageParser parser = new ImageParser(object);
						// Only the first parsed image becomes the ticket. An empty image list
						// gives a null ticket, but the coupon is still added.
						post.setTicket(parser.getImages() != null && parser.getImages().size() > 0 ? parser.getImages().get(0) : null);
						// The add comes last inside this try, so a failure on location or images
						// leaves the coupon out of the list.
						posts.add(post);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return posts;
	}
}
