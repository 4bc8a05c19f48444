// The generated proxy accessors of app.model.RatingRealm (Realm Java generates such an interface per model).
package io.realm;

public interface app_model_RatingRealmRealmProxyInterface {
    void C5(float average);
    void V4(String reviewer);
    float V6();
    int a();
    void j(String comment);
    String k();
    void q0(float rating);
    String y();
    float y1();
}
