/*
 * Reads the "amount" text of each "result" entry, keyed "0" to n-1, into a list of WalletItem for
 * Realm.
 */
package app.parser;

import io.realm.RealmList;

import app.model.WalletItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the wallet balance rows of "result" ({"0":{"amount":"120.00"}}).
 */
public class WalletResponse extends JsonResponse {

  public WalletResponse(JSONObject json) {
    super(json);
  }

  public RealmList<WalletItem> getItems() {
    RealmList<WalletItem> items = new RealmList<>();
    try {
      JSONObject result = json.getJSONObject("result");
      for (int i = 0; i < result.length(); i++) {
        WalletItem item = new WalletItem();
        // Unlike OffersParser, one bad entry ends the whole loop. The items read before it are
        // returned and the rest are lost.
        item.setAmount(result.getJSONObject("" + i).getString("amount"));
        items.add(item);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return items;
  }
}
