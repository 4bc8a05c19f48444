/*
 * Parses the "result" object keyed "0", "1", ... into a list of ProductRealm reviews. There is no
 * try around each entry, so the first bad entry ends the whole loop.
 */
package app.parser;

import io.realm.RealmList;

import app.model.ProductRealm;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListParser extends JsonResponse {

  public ReviewListParser(final JSONObject json) {
    super(json);
  }

  public RealmList<ProductRealm> getReviews() {
    RealmList<ProductRealm> reviews = new RealmList<>();

    try {

      final JSONObject json_array = json.getJSONObject("result");

      for (int i = 0; i < json_array.length(); i++) {

        // The read and the field parsing happen outside any per-entry try. If entry "2" lacks
        // "rate", entries "0" and "1" are still returned and later ones are never read.
        final JSONObject jsonObject = json_array.getJSONObject("" + i);

        ProductRealm review = new ProductRealm();
        review.setIdRate(jsonObject.getInt("id_rate"));
        review.setStoreId(jsonObject.getInt("store_id"));
        review.setPseudo(jsonObject.getString("pseudo"));
        review.setRate(jsonObject.getDouble("rate"));
        review.setReview(jsonObject.getString("review"));
        review.setGuestId(jsonObject.getInt("guest_id"));
        review.setImage(jsonObject.getString("image"));

        reviews.add(review);
      }
    } catch (JSONException e) {
      // Reviews added before the failure stay in the list that is returned.
      e.printStackTrace();
    }

    return reviews;
  }
}
