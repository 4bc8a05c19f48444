/*
 * Treats the first Location row in the default Realm as the current user. saveUser upserts that
 * row. getCurrentUser and isLoggedIn read the first row. logoutUser deletes it inside a
 * transaction. Each method obtains the default Realm itself.
 */
package app.session;

import io.realm.Realm;

import app.model.Location;

public class RealmUserHelper {

    public static void logoutUser() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Location loc = realm.where(Location.class).findFirst();
                if(loc != null) {
                    try {
                        // A deletion error is swallowed, so the transaction still commits and
                        // logout continues.
                        loc.deleteFromRealm();
                    }catch (Exception ignore){}
                }
            }
        });
    }

    public static Location getCurrentUser() {
        Realm realm = Realm.getDefaultInstance();
        // Returns a managed object bound to this thread's Realm, or null when no row exists.
        return realm.where(Location.class).findFirst();
    }

    public static boolean isLoggedIn() {
        Location loc = Realm.getDefaultInstance()
                .where(Location.class)
                .findFirst();

        // A found row counts as logged in only while it is still valid and loaded.
        return loc != null && loc.isValid() && loc.isLoaded();
    }


    public static void saveUser(final Location user) {

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate needs Location to declare a primary key. A stored row with
                // the same key is overwritten.
                realm.copyToRealmOrUpdate(user);
            }
        });
    }
}
