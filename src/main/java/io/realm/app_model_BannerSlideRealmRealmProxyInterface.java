// The generated proxy accessors of app.model.BannerSlideRealm (Realm Java generates such an interface per model).
package io.realm;

import app.model.BannerRealm;

public interface app_model_BannerSlideRealmRealmProxyInterface {
    void A2(BannerRealm banner);
    void B5(int position);
    int M5();
    String a();
    BannerRealm r4();
}
