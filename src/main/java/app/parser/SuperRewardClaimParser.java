/*
 * Parses the "result" object keyed "0", "1", ... into ProductDetailRealm claims, each holding a
 * list of RewardItem rewards. getSuperRewardClaims passes each claim's "superreward" JSON string
 * and its claim id to parseSuperRewards, which stamps that id on every reward it builds. A bad
 * entry at either level is skipped on its own, and an unreadable string at either level gives an
 * empty list.
 */
package app.parser;

import android.util.Log;

import io.realm.RealmList;

import app.model.ProductDetailRealm;
import app.model.RewardItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperRewardClaimParser extends JsonResponse {

  /**
   * Tag for the length message logged below.
   */
  private static String TAG = "SuperRewardClaimParser";

  public SuperRewardClaimParser(JSONObject json) {
    super(json);
  }

  public RealmList<ProductDetailRealm> getSuperRewardClaims() {
    RealmList<ProductDetailRealm> superRewardClaims = new RealmList<>();

    try {

      final JSONObject json_array = json.getJSONObject("result");

      // Logs the number of entries at error level, including when it is zero.
      Log.e(TAG + " ", " 33 json_array length = " + json_array.length());

      for (int i = 0; i < json_array.length(); i++) {
        try {

          JSONObject jsonObject = json_array.getJSONObject("" + i);

          ProductDetailRealm superRewardClaim = new ProductDetailRealm();

          superRewardClaim.setSuperRewardClaimId(jsonObject
              .getString("superreward_claim_id"));
          superRewardClaim.setUserId(jsonObject.getString("user_id"));
          superRewardClaim.setSuperRewardId(jsonObject.getString("superreward_id"));
          // claimId and superRewardClaimId both come from the same key, "superreward_claim_id".
          superRewardClaim.setClaimId(jsonObject.getString("superreward_claim_id"));
          superRewardClaim.setPurchaseDate(jsonObject.getString("purchase_date"));

          // The claim id is passed down because the reward entries do not carry it.
          // parseSuperRewards never throws, so a bad rewards string leaves this claim with an
          // empty list.
          superRewardClaim.setRewardsValue(parseSuperRewards(jsonObject.getString("superreward"), jsonObject.getString("superreward_claim_id")));


          superRewardClaims.add(superRewardClaim);


        } catch (JSONException e) {
          // A missing field drops only this claim.
          e.printStackTrace();
        }

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return superRewardClaims;
  }


  /**
   * Parses a rewards string keyed "0", "1", ... and tags each RewardItem with the given claimId.
   * An unparseable string returns an empty list.
   */
  public RealmList<RewardItem> parseSuperRewards(String superRewardsStr, String claimId) {

    RealmList<RewardItem> superrewards = new RealmList<>();

    try {
      JSONObject superRewardsJSON = new JSONObject(superRewardsStr);

      for (int i = 0; i < superRewardsJSON.length(); i++) {
        try {

          JSONObject jsonObject = superRewardsJSON.getJSONObject("" + i);

          RewardItem superreward = new RewardItem();

          superreward.setSuperRewardId(jsonObject
              .getString("superreward_id"));
          // Taken from the argument rather than the JSON, linking every reward to its parent
          // claim.
          superreward.setClaimId(claimId);
          superreward.setApplied(jsonObject.getString("is_superreward_applied"));
          superreward.setName(jsonObject.getString("superreward_name"));
          superreward.setStoreName(jsonObject.getString("store_name"));
          superreward.setStatus(jsonObject.getString("superreward_status"));
          superreward.setPrice(jsonObject.getString("superrewards_price"));
          superreward.setValidDate(jsonObject.getString("superrewards_valid_date"));
          // The quantity comes from the claim-history field, not from a reward-level quantity.
          superreward.setQuantity(jsonObject.getString("superreward_claim_history_quantity"));

          // "superrewards_image" is JSON text parsed again, and only the first image is kept, or
          // null when there is none. A parse failure skips the reward.
          ImageParser imageParser = new ImageParser(new JSONObject(jsonObject.getString("superrewards_image")));
          superreward.setImage(imageParser.getImages() != null && imageParser.getImages().size() > 0 ? imageParser.getImages().get(0) : null);

          superrewards.add(superreward);

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return superrewards;
  }

}
