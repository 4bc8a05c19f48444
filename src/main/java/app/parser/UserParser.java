/*
 * Builds a RealmList of UserProfile objects from the numbered entries in the response's "result"
 * object, mapping user, location, wallet and bank fields into UserProfile setters whose names
 * differ from the data they hold. id_user, email and telephone are required: if any of them, or an
 * entry itself, cannot be read, the outer catch ends the loop and only the earlier users are
 * returned. Every other field sits in its own try block, so a missing one leaves that setter
 * uncalled and parsing continues. Every parsed user is marked as logged in.
 */
package app.parser;

import android.util.Log;

import io.realm.RealmList;

import app.model.Ticket;
import app.model.UserProfile;

import config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends JsonResponse {

    public UserParser(JSONObject json) {
        super(json);
    }

    public RealmList<UserProfile> parseUsers() {
        RealmList<UserProfile> userList = new RealmList<>();
        JSONObject result = null;
        try {
            result = json.getJSONObject("result");
            for (int i = 0; i < result.length(); i++) {
                // Entries are fetched by index key from "0" upward, up to the key count of result;
                // a break in that numbering makes the lookup throw and stops the whole list.
                JSONObject jsonItem = result.getJSONObject("" + i);
                // Logs the whole entry, wallet and bank fields included, only when DEBUG is
                // set.
                if (AppConfig.DEBUG) Log.e("userparser getUser", jsonItem.toString());
                UserProfile user = new UserProfile();
                user.setFailedAttempts(jsonItem.getInt("id_user")); //store userId in failedAttempts
                try {
                    user.setMobile(jsonItem.getString("name"));
                } catch (Exception e) {
                }
                try {
                    user.setAvatar(jsonItem.getString("status"));
                } catch (Exception e) {
                }
                try {
                    user.setScore(jsonItem.getDouble("distance"));
                } catch (Exception e) {
                }
                try {
                    // lat and lng are read here and again further down, each time into setBonus
                    // and setRate; only these first reads print a stack trace on failure.
                    user.setBonus(jsonItem.getDouble("lat"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    user.setRate(jsonItem.getDouble("lng"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                user.setMiddleName(jsonItem.getString("email"));
                user.setSessionKey(jsonItem.getString("telephone"));
                user.setStatus(UserProfile.STATUS_LOGGED_IN);
                try {
                    user.setJobTitle(jsonItem.getString("typeAuth"));
                } catch (Exception e) {
                }
                try {
                    user.setStreet(jsonItem.getString("country_name"));
                } catch (Exception e) {
                }
                try {
                    // The blocked key goes into setVerified, while is_online further down goes
                    // into setBlocked and falls back to false when it is absent or not a boolean.
                    user.setVerified(jsonItem.getBoolean("blocked"));
                } catch (Exception e) {
                }
                try {
                    user.setFirstName(jsonItem.getString("job"));
                } catch (Exception e) {
                }
                try {
                    user.setBonus(jsonItem.getDouble("lat"));
                } catch (Exception e) {
                }
                try {
                    user.setBlocked(jsonItem.getBoolean("is_online"));
                } catch (Exception e) {
                    user.setBlocked(false);
                }
                try {
                    user.setRate(jsonItem.getDouble("lng"));
                } catch (Exception e) {
                }
                try {
                    // From here on, values map to setters by position: wallet balance into price,
                    // cashback into tax, area into note, the bank fields into display name,
                    // signature, locale value and region, and radius into timezone.
                    user.setPrice(jsonItem.getString("user_wallet_balance"));
                } catch (Exception e) {
                }
                try {
                    user.setTax(jsonItem.getString("cashback"));
                } catch (Exception e) {
                }
                try {
                    user.setSuperCashback(jsonItem.getString("super_cashback"));
                } catch (Exception e) {
                }
                try {
                    user.setCount(jsonItem.getInt("otp_code"));
                } catch (Exception e) {
                }
                try {
                    user.setBio(jsonItem.getString("referrer_code"));
                } catch (Exception e) {
                }
                try {
                    user.setWebsite(jsonItem.getString("referrer_count"));
                } catch (Exception e) {
                }
                try {
                    user.setNote(jsonItem.getString("area"));
                } catch (Exception e) {
                }
                try {
                    user.setUnitValue(jsonItem.getString("city"));
                } catch (Exception e) {
                }
                try {
                    user.setDisplayName(jsonItem.getString("bank_name"));
                } catch (Exception e) {
                }
                try {
                    user.setSignature(jsonItem.getString("bank_ifsc"));
                } catch (Exception e) {
                }
                try {
                    user.setLocaleValue(jsonItem.getString("bank_account"));
                } catch (Exception e) {
                }
                try {
                    user.setTimezone(jsonItem.getString("radius"));
                } catch (Exception e) {
                }
                try {
                    user.setRegion(jsonItem.getString("bank_upi"));
                } catch (Exception e) {
                }
                try {
                    // A missing "images" key makes getJSONObject throw, and this catch absorbs
                    // that, so the user is still added without a ticket. When images are found,
                    // each parsed ticket gets the default retry count and the first becomes the
                    // user's ticket.
                    if (jsonItem.getJSONObject("images") != null) {
                        ImageParser imageParser = new ImageParser(jsonItem.getJSONObject("images"));
                        if (imageParser.getImages().size() > 0) {
                            RealmList<Ticket> tickets = imageParser.getImages();
                            for (int ix = 0; ix < tickets.size(); ix++) {
                                tickets.get(ix).setRetries(Ticket.DEFAULT_RETRIES);
                            }
                            user.setTicket(imageParser.getImages().get(0));
                        }
                    }
                } catch (Exception e) {
                    if (AppConfig.DEBUG)
                        e.printStackTrace();
                }
                userList.add(user);
            }
        } catch (JSONException e) {
            // Stack traces from the list-level failure are printed only when AppConfig.DEBUG is
            // set; the users added before it are still returned.
            if (AppConfig.DEBUG)
                e.printStackTrace();
        }
        return userList;
    }

}
