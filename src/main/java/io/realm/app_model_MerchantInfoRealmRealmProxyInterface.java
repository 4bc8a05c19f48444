// The generated proxy accessors of app.model.MerchantInfoRealm (Realm Java generates such an interface per model).
package io.realm;

/**
 * MerchantId, website, channel and industryType each have a getter and a setter, while columnIndex
 * can only be read through this interface.
 */
public interface app_model_MerchantInfoRealmRealmProxyInterface {
    void realmSet$merchantId(String merchantId);
    String realmGet$industryType();
    void realmSet$website(String website);
    String realmGet$channel();
    int realmGet$columnIndex();
    String realmGet$website();
    String realmGet$merchantId();
    void realmSet$channel(String channel);
    void realmSet$industryType(String industryType);
}
