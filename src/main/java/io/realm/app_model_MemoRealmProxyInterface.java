// The generated proxy accessors of app.model.Memo (Realm Java generates such an interface per model).
package io.realm;

public interface app_model_MemoRealmProxyInterface {
    String Y0();
    void p1(String tag);
    String c();
    String q4();
    void r2(String body);
}
