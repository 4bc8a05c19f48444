// The generated proxy accessors of app.model.MerchantInfoRealm (Realm Java generates such an interface per model).
package io.realm;

public interface app_model_MerchantInfoRealmRealmProxyInterface {
    void L4(String merchantId);
    String P5();
    void S6(String website);
    String Y6();
    int a();
    String a3();
    String h4();
    void r5(String channel);
    void v6(String industryType);
}
