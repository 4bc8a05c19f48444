package app.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_MerchantInfoRealmRealmProxyInterface;

/**
 * Realm-backed merchant settings. Fields are package-private and annotated with their keys.
 * columnIndex has only a plain setter and is read through a().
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

    @SerializedName("b")
    int columnIndex;

    /**
     * ints already default to 0; this call makes the starting columnIndex explicit.
     */
    public MerchantInfoRealm() {
        setColumnIndex(0);
    }

    @Override
    public void L4(String merchantId) {
        this.merchantId = merchantId;
    }

    @Override
    public String P5() {
        return industryType;
    }

    @Override
    public void S6(String website) {
        this.website = website;
    }

    @Override
    public String Y6() {
        return channel;
    }

    @Override
    public int a() {
        return columnIndex;
    }

    @Override
    public String a3() {
        return website;
    }

    @Override
    public String h4() {
        return merchantId;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Stores channel; Y6 reads it back.
     */
    @Override
    public void r5(String channel) {
        this.channel = channel;
    }

    @Override
    public void v6(String industryType) {
        this.industryType= industryType;
    }
}
