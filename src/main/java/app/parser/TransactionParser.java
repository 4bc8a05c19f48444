/*
 * Converts the numbered entries of the response's "result" object into UrlSet records, one per
 * transaction, and leaves out credit-type entries. Each entry's fields are read with optString, so
 * absent fields become empty strings rather than errors. There is no per-entry catch: an index key
 * that cannot be read as an object ends the loop, and the entries gathered before it are still
 * returned.
 */
package app.parser;

import io.realm.RealmList;

import app.model.UrlSet;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionParser extends JsonResponse {
    public TransactionParser(JSONObject json) {
        super(json);
    }
    public RealmList<UrlSet> parseTransactions() {

        RealmList<UrlSet> transactions = new RealmList<>();
        // These locals live outside the loop, but every one is reassigned from the current entry
        // on each pass, so no value carries over from a previous transaction.
        String transactionId = "";
        String storeId = "";
        String userId = "";
        String offerId = "";
        String totalAmt = "";
        String amount = "";
        String rewardAmt = "";
        String rewardPoints = "";
        String payMode = "";
        String transactionType = "";
        String date = "";
        String status = "";
        String storeName = "";

        try {
            JSONObject result = json.getJSONObject("result");
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonItem = result.getJSONObject("" + i);

                transactionId = jsonItem.optString("transaction_id");
                userId = jsonItem.optString("user_id");
                storeId = jsonItem.optString("store_id");
                offerId = jsonItem.optString("offer_id");
                totalAmt = jsonItem.optString("total_transaction_amount");
                amount = jsonItem.optString("transaction_amount");
                rewardAmt = jsonItem.optString("reward_amount");
                rewardPoints = jsonItem.optString("reward_points");
                payMode = jsonItem.optString("pay_mode");
                transactionType = jsonItem.optString("transaction_type");
                date = jsonItem.optString("transaction_date");
                status = jsonItem.optString("transaction_status");
                storeName = jsonItem.optString("name");

                // credit and cashback-debit entries are skipped
                if (transactionType != null && !transactionType.equalsIgnoreCase("Credit") && !transactionType.equalsIgnoreCase("Cashback Debit")
                        && !transactionType.equalsIgnoreCase("Cash Credit") && !transactionType.equalsIgnoreCase("Coupon Cashback Debit")
                        && !transactionType.equalsIgnoreCase("Reward Cashback Debit")&& !transactionType.equalsIgnoreCase("Online Credit")) {
                    // Matching ignores case but needs the whole string, so "CREDIT" is excluded,
                    // while "Debit" or an empty type from a missing field is kept.
                    UrlSet transaction = new UrlSet();
                    transaction.setAssetUrl(transactionId);
                    transaction.setAuthUrl(date);
                    transaction.setThumbUrl(storeName);
                    transaction.setHelpUrl(offerId);
                    // Some values are stored twice: the id in both the asset and upload URL, the
                    // status in the search and privacy URL, and the type in the image and feed
                    // URL.
                    transaction.setUploadUrl(transactionId);
                    transaction.setSearchUrl(status);
                    transaction.setHomeUrl(rewardAmt);
                    transaction.setFullUrl(totalAmt);
                    transaction.setApiUrl(payMode);
                    transaction.setImageUrl(transactionType);
                    transaction.setFeedUrl(transactionType);
                    transaction.setPrivacyUrl(status);
                    transaction.setShareUrl(amount);
                    transactions.add(transaction);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transactions;
    }
}
