/*
 * Keeps session state in two places. Realm holds an Owner with rank 1 linked to a UserProfile. The
 * usession shared preferences file holds wallet, cashback, subscription, expiry, referrer, area,
 * radius and user id values. login stores a profile on the session Owner and copies two of its
 * values into preferences. logout deletes all Owner and UserProfile rows, resets the preferences
 * and removes the Location row through RealmUserHelper. The Realm-using methods share one static
 * Realm, which is fetched again whenever it is null.
 */
package app.session;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.util.Log;

import in.norlador.apps.omezyoecom.AppController;

import io.realm.Realm;

import app.model.Owner;
import app.model.UserProfile;

import config.AppConfig;

public class SessionManager {

    /**
     * Obtained when the class loads. Realm instances are confined to the thread that opened them,
     * so methods using this field must run on that thread.
     */
    private static Realm realm = Realm.getDefaultInstance();

    public static Owner login(final UserProfile user) {
        if(realm == null){
            realm = Realm.getDefaultInstance();
        }
        // getSession returns a new unmanaged Owner when none is stored. The copyToRealmOrUpdate
        // below then persists it.
        Owner loggedUser = getSession();
        if(AppConfig.DEBUG) Log.e("loggedUser","_wait__");
        if(loggedUser != null) {
            realm.beginTransaction();
            loggedUser.setOwnerValue(user);
            realm.copyToRealmOrUpdate(loggedUser);
            realm.commitTransaction();
            // Runs only after the commit. It stores the profile's getFailedAttempts value as
            // user_id and its getTimezone value as radius.
            UserIdStore.setUserId(user.getFailedAttempts());
            UserIdStore.setRadius(user.getTimezone());
            if (AppConfig.DEBUG) Log.e("loggedUser", "_ok__");
        }
        return loggedUser;
    }

    public static String getRadius() {
        // Returns null until a radius has been saved.
        return AppController.getInstance().getSharedPreferences("usession", MODE_PRIVATE).getString("radius", null);
    }

    public static class UserIdStore {
        public static int getUserId() {
            // Defaults to 0 when absent. Only a positive id counts for hasUserId, so the 0 written
            // by logout reads as no user.
            return AppController.getInstance()
                    .getSharedPreferences("usession", MODE_PRIVATE)
                    .getInt("user_id", 0);
        }

        public static boolean hasUserId() {
            return getUserId() > 0;
        }

        public static void setRadius(String radius) {
            SharedPreferences prefs =
                    AppController.getInstance().getSharedPreferences(
                            "usession", MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("radius", radius);
            // commit writes synchronously and reports success as a boolean, which is not checked
            // here.
            editor.commit();
        }

        public static void setUserId(int userId) {
            SharedPreferences prefs =
                    AppController.getInstance().getSharedPreferences(
                            "usession", MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("user_id", userId);
            editor.commit();
        }

    }

    public static String getReferrerCount() {
        return AppController.getInstance().getSharedPreferences("usession", MODE_PRIVATE).getString("referrer_count", null);
    }

    /**
     * Last value produced by getSession, shared by all callers.
     */
    private static Owner cachedSession;

    /**
     * Returns the owner with rank 1, or a new unmanaged Owner with rank 1 when none is
     * stored. If the query throws, the previous cached value (possibly null) is returned.
     */
    public static Owner getSession() {
            try {
                if(realm == null){
                    realm = Realm.getDefaultInstance();
                }
                // Overwrites the cache on every successful call. If the query throws, the older
                // value stays, and before any success that value is null.
                cachedSession = realm.where(Owner.class).equalTo("rank",1).findFirst();
                if (cachedSession == null) {
                    // The new Owner is not stored here; only login persists it.
                    cachedSession = new Owner();

                    cachedSession.setRankValue(1);
                }
            }catch (Exception e){
                if (AppConfig.DEBUG) e.printStackTrace();
            }
        return cachedSession;
    }

    public static String getExpiredOn() {
        return AppController.getInstance().getSharedPreferences("usession", MODE_PRIVATE).getString("expired_on", null);
    }

    public static int getSubscriptionStatus() {
        return AppController.getInstance().getSharedPreferences("usession", MODE_PRIVATE).getInt("subscriptionStatus", 0);
    }

    public static String getCashback() {
        // Missing amounts default to the string 00.00, the same value logout writes.
        return AppController.getInstance().getSharedPreferences("usession", MODE_PRIVATE).getString("cashback", "00.00");
    }

    public static String getSuperCashback() {
        return AppController.getInstance().getSharedPreferences("usession", MODE_PRIVATE).getString("super_cashback", "00.00");
    }

    public static String getWallet() {
        return AppController.getInstance().getSharedPreferences("usession", MODE_PRIVATE).getString("wallet", "00.00");
    }

    public static boolean hasActiveSession() {
        if(realm == null){
            realm = Realm.getDefaultInstance();
        }
        Owner user = getSession();
        // An unmanaged Owner reports itself valid. The freshly created Owner from getSession has
        // no profile, so this method returns false for it.
        if(user != null
                && user.isValid()){
            final UserProfile userProfile = user.getOwnerValue();
            return userProfile != null
                && userProfile.isValid();

        }else{
            return false;
        }
    }

    public static void logout() {
        if(realm == null){
            realm = Realm.getDefaultInstance();
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes every Owner and UserProfile row, not only rank 1. The static field and
                // the transaction's realm are the same instance here.
                SessionManager.realm.where(Owner.class).findAll().deleteAllFromRealm();
                SessionManager.realm.where(UserProfile.class).findAll().deleteAllFromRealm();
            }
        });

        // Resetting to 0 makes hasUserId false.
        UserIdStore.setUserId(0);

        // Resets balances to 00.00, subscription to 0, expiry to null, referrer count to 0 and
        // area and radius to empty strings. A null string removes that key, so getExpiredOn
        // returns null afterward.
        saveSession("00.00", "00.00","00.00", 0, null, "0", "","" );
        // Runs after the Realm transaction and the preference writes have each committed. A
        // failure here leaves those earlier steps in effect.
        RealmUserHelper.logoutUser();
    }

    /**
     * All eight values are written with a single editor and one commit.
     */
    public static void saveSession(String wallet, String cashback, String super_cashback, int subscriptionStatus, String expired_on, String referrer_count, String area, String radius) {

        SharedPreferences prefs = AppController.getInstance()
                .getSharedPreferences("usession", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wallet", wallet);
        editor.putString("cashback", cashback);
        editor.putString("super_cashback", super_cashback);
        editor.putInt("subscriptionStatus", subscriptionStatus);
        editor.putString("expired_on", expired_on);
        editor.putString("referrer_count", referrer_count);
        editor.putString("area", area);
        editor.putString("radius", radius);
        editor.commit();
    }

    public static void refreshUser(final UserProfile user){
        // The upsert runs only when a valid session Owner with a valid profile exists; otherwise
        // the given profile is not saved.
        if(hasActiveSession()) {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(user);
                }
            });
        }
    }



}
