/*
 * Holds merchant settings in Realm that Gson can also fill from JSON: website, merchant id,
 * channel, industry type and an integer column index. Each realmSet$/realmGet$ pair reads and
 * writes the same field directly.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_MerchantInfoRealmRealmProxyInterface;

/**
 * Realm-backed merchant settings. Fields are package-private and annotated with their keys.
 * columnIndex has only a plain setter and is read through realmGet$columnIndex().
 */
public class MerchantInfoRealm extends RealmObject
        implements app_model_MerchantInfoRealmRealmProxyInterface {

    @SerializedName("website")
    String website;

    @SerializedName("merchant_id")
    String merchantId;

    @SerializedName("channel")
    String channel;

    @SerializedName("industry_type")
    String industryType;

    /**
     * Filled from the JSON key "b" when Gson parses a response.
     */
    @SerializedName("b")
    int columnIndex;

    /**
     * columnIndex starts at 0 because of this call. setColumnIndex is the only method here that
     * changes it.
     */
    public MerchantInfoRealm() {
        setColumnIndex(0);
    }

    @Override
    public void realmSet$merchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    @Override
    public String realmGet$industryType() {
        return industryType;
    }

    @Override
    public void realmSet$website(String website) {
        this.website = website;
    }

    @Override
    public String realmGet$channel() {
        return channel;
    }

    @Override
    public int realmGet$columnIndex() {
        return columnIndex;
    }

    @Override
    public String realmGet$website() {
        return website;
    }

    @Override
    public String realmGet$merchantId() {
        return merchantId;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Stores channel; realmGet$channel reads it back.
     */
    @Override
    public void realmSet$channel(String channel) {
        this.channel = channel;
    }

    @Override
    public void realmSet$industryType(String industryType) {
        // Pairs with realmGet$industryType, which returns the stored string unchanged.
        this.industryType= industryType;
    }
}
