/*
 * Parses a home response into banners from "banners", categories from "result" and users from
 * "user". Each list is read from nested objects under index keys "0", "1" and onward, up to the
 * parent's length. Banners and categories catch errors per entry, so one bad entry is skipped.
 * Users share one try, so a failing required field ends that list early. Image values arrive as
 * JSON, either strings or nested objects, and are handed to ImageParser.
 */
package app.parser;

import android.util.Log;

import io.realm.RealmList;

import app.model.CartEntry;
import app.model.Ticket;
import app.model.UserProfile;
import app.model.Widget;

import config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class HomeParser extends JsonResponse {

    public HomeParser(JSONObject response) {
        super(response);
    }



    /**
     * Each banner needs banner_id, banner_title and banner_type; a missing one throws and skips
     * only that banner. The id is stored as the quantity and the type as the price.
     */
    public ArrayList<CartEntry> parseBanners(){
        ArrayList<CartEntry> banners = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = json.getJSONObject("banners");
            for (int i = 0; i < jsonObject.length(); i++) {
                try {
                    JSONObject element = jsonObject.getJSONObject(i + "");
                    CartEntry entry = new CartEntry();
                    entry.setQuantity(element.getInt("banner_id"));
                    entry.setName(element.getString("banner_title"));
                    entry.setPrice(element.getInt("banner_type"));
                    try {
                        // banner_image is optional. If it is absent or not valid JSON, the entry
                        // is still added without a product image, and the trace is printed only
                        // when DEBUG is on.
                        JSONObject object = new JSONObject(element.getString("banner_image"));
                        entry.setProduct(new ImageParser(object).getImage());
                    } catch (Exception e) {
                        if (AppConfig.DEBUG) e.printStackTrace();
                    }
                    banners.add(entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return banners;
    }

    /**
     * id_category, name and parent_id are required for each category, and enabled always starts
     * false.
     */
    public RealmList<Widget> parseCategories() {
        RealmList<Widget> categories = new RealmList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = json.getJSONObject("result");
            for (int i = 0; i < jsonObject.length(); i++) {
                try {
                    JSONObject element = jsonObject.getJSONObject(i + "");
                    Widget category = new Widget();
                    category.setWidthValue(element.getInt("id_category"));
                    category.setLabelValue(element.getString("name"));
                    category.setCountValue(element.getInt("parent_id"));
                    category.setEnabledValue(false);
                    try {
                        // The image string is itself JSON. A failure here leaves the image unset
                        // without skipping the category.
                        JSONObject object = new JSONObject(element.getString("image"));
                        category.setOwnerRefValue(new ImageParser(object).getImage());
                    } catch (Exception e) {
                        if (AppConfig.DEBUG) e.printStackTrace();
                    }
                    // A missing or non-integer store count falls back to 0 rather than leaving the
                    // value unset.
                    try{
                        category.setLevelValue(element.getInt("nbr_stores"));
                    }catch (Exception e){
                        category.setLevelValue(0);
                    }
                    // This reads "image" outside the guarded block. When DEBUG is on, a category
                    // without an image key throws here and is skipped. When DEBUG is off, the &&
                    // stops before the read.
                    if(AppConfig.DEBUG) Log.e("categoryImages",element.getString("image"));
                    categories.add(category);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Without a per-entry try, a missing id_user, email or telephone ends the loop and returns the
     * users parsed so far. A missing "user" key returns an empty list.
     */
    public RealmList<UserProfile> parseUsers() {
        RealmList<UserProfile> users = new RealmList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = json.getJSONObject("user");
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject element = jsonObject.getJSONObject(i + "");
                if(AppConfig.DEBUG) Log.e("catparser_getUser", element.toString());
                UserProfile user = new UserProfile();
                // id_user is required and is stored through setFailedAttempts.
                user.setFailedAttempts(element.getInt("id_user"));
                // Optional fields: a missing key leaves the value unset
                try {
                    user.setMobile(element.getString("name"));
                } catch (Exception e) {
                }
                try {
                    user.setAvatar(element.getString("status"));
                } catch (Exception e) {
                }
                try {
                    user.setScore(element.getDouble("distance"));
                } catch (Exception e) {
                }
                try {
                    // A missing latitude or longitude prints a trace but only leaves that value
                    // unset; parsing continues.
                    user.setBonus(element.getDouble("lat"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    user.setRate(element.getDouble("lng"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // email and telephone are required. Each parsed user is marked logged in, whatever
                // the payload says.
                user.setMiddleName(element.getString("email"));
                user.setSessionKey(element.getString("telephone"));
                user.setStatus(UserProfile.STATUS_LOGGED_IN);
                try {
                    user.setJobTitle(element.getString("typeAuth"));
                } catch (Exception e) {
                }
                try {
                    user.setStreet(element.getString("country_name"));
                } catch (Exception e) {
                }
                try {
                    user.setVerified(element.getBoolean("blocked"));
                } catch (Exception e) {
                }
                try {
                    user.setFirstName(element.getString("job"));
                } catch (Exception e) {
                }

                try {
                    user.setBonus(element.getDouble("lat"));
                } catch (Exception e) {
                }
                // is_online maps to the blocked flag and defaults to false when it is missing or
                // not a boolean.
                try {
                    user.setBlocked(element.getBoolean("is_online"));
                } catch (Exception e) {
                    user.setBlocked(false);
                }
                try {
                    user.setRate(element.getDouble("lng"));
                } catch (Exception e) {
                }
                try {

                    user.setPrice(element.getString("user_wallet_balance"));
                } catch (Exception e) {
                }
                try {

                    user.setTax(element.getString("cashback"));
                } catch (Exception e) {
                }
                try {

                    user.setSuperCashBalance(element.getString("super_cash_balance"));
                } catch (Exception e) {
                }
                try {
                    user.setRating(element.getInt("subscriptionStatus"));
                } catch (Exception e) {
                }
                try {
                    user.setPhone(element.getString("subscription_expire"));
                } catch (Exception e) {
                }
                try {
                    user.setPhone(element.getString("subscription_expire"));
                } catch (Exception e) {
                }
                try {
                    user.setWebsite(element.getString("referrer_count"));
                } catch (Exception e) {
                }
                try {
                    user.setEmail(element.getString("user_prefrence"));
                } catch (Exception e) {
                }
                try {
                    // images here is a nested object, not a string. Every parsed image gets its
                    // retries set to the default, and the first becomes the user's ticket. A
                    // missing key throws into the catch and leaves the ticket unset.
                    if (element.getJSONObject("images") != null) {
                        ImageParser parser = new ImageParser(element.getJSONObject("images"));
                        if (parser.getImages().size() > 0) {
                            RealmList<Ticket> images = parser.getImages();
                            for(int x=0; x<images.size();x++){
                                images.get(x).setRetries(Ticket.DEFAULT_RETRIES);
                            }
                            user.setTicket(parser.getImages().get(0));
                        }
                    }
                } catch (Exception e) {
                    if (AppConfig.DEBUG) e.printStackTrace();
                }


                // The user is added only after all required fields have been read, so a failure
                // above never adds a half-built user.
                users.add(user);
            }
        } catch (JSONException e) {
            if (AppConfig.DEBUG) e.printStackTrace();
        }
        return users;
    }

}
