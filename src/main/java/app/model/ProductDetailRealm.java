/*
 * Stores one product detail or reward claim in Realm, keyed by sku, with string fields and a
 * RealmList of RewardItem. Short-named accessors read or write each field, and the *Value wrappers
 * map to the field they name. The claim methods reuse the same fields: setClaimId and
 * setSuperRewardClaimId write sku, setUserId writes brand, setSuperRewardId writes color and
 * setPurchaseDate writes size.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_ProductDetailRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class ProductDetailRealm extends RealmObject
        implements Serializable, app_model_ProductDetailRealmRealmProxyInterface {

    private RealmList<RewardItem> rewards;
    /**
     * As the primary key, sku cannot repeat in one Realm. setSku, setSkuValue, setClaimId and
     * setSuperRewardClaimId all write it, so claim ids and product skus share one key space.
     */
    @PrimaryKey
    private String sku;
    private String brand;
    private String model;
    private String weight;
    private String notes;
    private String material;
    private String warranty;
    private String origin;
    private String color;
    private String dimension;
    private String size;
    private String barcode;

    public ProductDetailRealm() {

    }

    @Override
    public void A1(String origin) {
        this.origin = origin;
    }

    @Override
    public RealmList B1() {
        return rewards;
    }

    @Override
    public String E() {
        return color;
    }

    @Override
    public void E1(String dimension) {
        this.dimension = dimension;
    }

    @Override
    public String H0() {
        return origin;
    }

    @Override
    public String M() {
        return notes;
    }

    @Override
    public void N(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public void O(String model) {
        this.model = model;
    }

    @Override
    public void P(String notes) {
        this.notes = notes;
    }

    @Override
    public void P1(String color) {
        this.color = color;
    }

    @Override
    public void T(String size) {
        this.size = size;
    }

    @Override
    public String V0() {
        return dimension;
    }

    @Override
    public String V1() {
        return warranty;
    }

    @Override
    public void Z(String weight) {
        this.weight = weight;
    }

    @Override
    public String d0() {
        return barcode;
    }

    @Override
    public String d6() {
        return sku;
    }

    @Override
    public String e0() {
        return size;
    }

    @Override
    public String f() {
        return brand;
    }

    @Override
    public String f0() {
        return material;
    }

    @Override
    public String i0() {
        return model;
    }

    @Override
    public String k0() {
        return weight;
    }

    @Override
    public void l0(String brand) {
        this.brand = brand;
    }

    @Override
    public void o0(String material) {
        this.material = material;
    }

    @Override
    public void u1(String warranty) {
        this.warranty = warranty;
    }

    public String getSkuValue() {
        return d6();
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuValue(String sku) {
        setSku(sku);
    }

    public String getNotesValue() {
        return M();
    }

    public void setNotesValue(String notes) {
        P(notes);
    }

    public RealmList<RewardItem> getRewardsValue() {
        return B1();
    }

    /**
     * Takes a raw RealmList, and setRewardsValue passes its typed list through here.
     */
    public void setRewards(RealmList rewards) {
        this.rewards = rewards;
    }

    public void setRewardsValue(RealmList<RewardItem> rewards) {
        setRewards(rewards);
    }

    public void setBrandValue(String brand) {
        l0(brand);
    }

    public void setMaterialValue(String material) {
        o0(material);
    }

    public void setColorValue(String color) {
        P1(color);
    }

    public void setSuperRewardClaimId(String superRewardClaimId) {
        setSku(superRewardClaimId);
    }

    public void setClaimId(String claimId) {
        setSku(claimId);
    }

    /**
     * Returns sku through d6, the same value getSkuValue gives.
     */
    public String getId() {
        return d6();
    }

    /**
     * Writes brand through l0. No named getter here returns brand, only f().
     */
    public void setUserId(String userId) {
        l0(userId);
    }

    /**
     * Writes color through P1, and only E() reads color back.
     */
    public void setSuperRewardId(String superRewardId) {
        P1(superRewardId);
    }

    public void setPurchaseDate(String purchaseDate) {
        T(purchaseDate);
    }

    /**
     * Returns size, the field setPurchaseDate writes through T.
     */
    public String getDate() {
        return e0();
    }

    /**
     * A claim's name: the name of its first reward.
     */
    public String getName() {
        // Needs a non-null rewards list with at least one element, since get(0) on an empty list
        // throws.
        return getRewardsValue().get(0).getCouponName();
    }
}
