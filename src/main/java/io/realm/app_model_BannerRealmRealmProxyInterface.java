// The generated proxy accessors of app.model.BannerRealm (Realm Java generates such an interface per model).
package io.realm;

public interface app_model_BannerRealmRealmProxyInterface {
    long a();
    String c();
    void d(String title);
    void e6(String image);
    void q0(float ratio);
    String u4();
    float y1();
}
