// The generated proxy accessors of app.model.BannerSlideRealm (Realm Java generates such an interface per model).
package io.realm;

import app.model.BannerRealm;

public interface e_2 {
    void A2(BannerRealm banner);
    void B5(int position);
    int M5();
    String a();
    BannerRealm r4();
}
