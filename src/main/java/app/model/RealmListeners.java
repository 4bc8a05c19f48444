package app.model;

import io.realm.Realm;

public class RealmListeners {

    public static void registerListeners() {
        // The callback removes banner slides using the realm it receives, not a new one from c0().
        Realm.c0().Z(realm -> {
            removeBannerSlides(realm);
        });
    }

    public static UserProfile findFirstUserProfile() {
        // Takes Realm from c0() on every call rather than holding one.
        return Realm.c0()
                .j0(UserProfile.class)
                .n();
    }

    private static void removeBannerSlides(Realm realm) {

        realm.X(BannerSlideRealm.class);
    }

}
