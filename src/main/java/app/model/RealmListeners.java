package app.model;

import io.realm.Realm;

public class RealmListeners {

    public static void registerListeners() {
        // The callback removes banner slides using the realm it receives, not a new one from getDefaultInstance().
        Realm defaultRealm = Realm.getDefaultInstance();
        defaultRealm.executeTransaction(realm -> {
            removeBannerSlides(realm);
        });
        defaultRealm.close();
    }

    public static UserProfile findFirstUserProfile() {
        // Takes Realm from getDefaultInstance() on every call rather than holding one.
        return Realm.getDefaultInstance()
                .where(UserProfile.class)
                .findFirst();
    }

    private static void removeBannerSlides(Realm realm) {

        realm.delete(BannerSlideRealm.class);
    }

}
