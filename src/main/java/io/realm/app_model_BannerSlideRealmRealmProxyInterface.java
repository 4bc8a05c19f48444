// The generated proxy accessors of app.model.BannerSlideRealm (Realm Java generates such an interface per model).
package io.realm;

import app.model.BannerRealm;

/**
 * Banner and position have both a getter and a setter here; uuid can only be read through this
 * interface.
 */
public interface app_model_BannerSlideRealmRealmProxyInterface {
    void realmSet$banner(BannerRealm banner);
    void realmSet$position(int position);
    int realmGet$position();
    String realmGet$uuid();
    BannerRealm realmGet$banner();
}
