/*
 * Stores one cart or purchase record in Realm, keyed by sku, with string fields, a list of
 * CategoryRealm and short-named accessors that read or write each field. The *Value wrappers go
 * through those accessors to the field they name. A second group of methods reuses the same fields
 * under other names: setCouponPurchaseId writes sku, setUserId writes title, setCouponId writes
 * description, setTotalAmount writes label, setOrderId writes price and setPurchaseDate writes
 * image. Each such value is read back through the getter that shares its field.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_CartItemRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class CartItemRealm extends RealmObject
        implements Serializable, app_model_CartItemRealmRealmProxyInterface {

    private RealmList<CategoryRealm> categories;
    /**
     * As the primary key, sku cannot repeat between records in one Realm. setSku, setSkuValue and
     * setCouponPurchaseId all write it, and j5, getSkuValue and getProductId all read it.
     */
    @PrimaryKey
    private String sku;
    private String title;
    private String description;
    private String image;
    private String thumbnail;
    private String currency;
    private String unit;
    private String note;
    private String tag;
    private String code;
    private String price;
    private String label;

    public CartItemRealm() {

    }

    @Override
    public void A1(String note) {
        this.note = note;
    }

    /**
     * Reads label through M(), the same field getAmount returns, so a value stored with
     * setTotalAmount shows up here as well.
     */
    public String getLabelValue() {
        return M();
    }

    public void setLabelValue(String label) {
        P(label);
    }

    @Override
    public RealmList B1() {
        return categories;
    }

    public void setTitleValue(String title) {
        l0(title);
    }

    @Override
    public String E() {
        return description;
    }

    @Override
    public void E1(String unit) {
        this.unit = unit;
    }

    @Override
    public String H0() {
        return note;
    }

    @Override
    public String M() {
        return label;
    }

    @Override
    public void N(String price) {
        this.price = price;
    }

    @Override
    public void O(String code) {
        this.code = code;
    }

    @Override
    public void P(String label) {
        this.label = label;
    }

    @Override
    public void P1(String description) {
        this.description = description;
    }

    @Override
    public void T(String image) {
        this.image = image;
    }

    @Override
    public String V0() {
        return unit;
    }

    @Override
    public String V1() {
        return tag;
    }

    @Override
    public void Z(String currency) {
        this.currency = currency;
    }

    @Override
    public String d0() {
        return price;
    }

    @Override
    public String e0() {
        return image;
    }

    @Override
    public String f() {
        return title;
    }

    @Override
    public String f0() {
        return thumbnail;
    }

    @Override
    public String i0() {
        return code;
    }

    @Override
    public String j5() {
        return sku;
    }

    @Override
    public String k0() {
        return currency;
    }

    @Override
    public void l0(String title) {
        this.title = title;
    }

    @Override
    public void o0(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public RealmList<CategoryRealm> getCategoriesValue() {
        return B1();
    }

    public void setCategoriesValue(RealmList<CategoryRealm> categories) {
        setCategories(categories);
    }

    public void setDescriptionValue(String description) {
        P1(description);
    }

    public String getThumbnailValue() {
        return f0();
    }

    public void setThumbnailValue(String thumbnail) {
        o0(thumbnail);
    }

    @Override
    public void u1(String tag) {
        this.tag = tag;
    }

    public String getSkuValue() {
        return j5();
    }

    public String getImageValue() {
        return e0();
    }

    public void setImageValue(String image) {
        T(image);
    }

    public void setSkuValue(String sku) {
        setSku(sku);
    }

    /**
     * Takes a raw RealmList, so nothing checks the element type at compile time;
     * setCategoriesValue passes its typed list through here.
     */
    public void setCategories(RealmList c) {
        categories = c;
    }

    public void setSku(String s) {
        sku = s;
    }

    public void setCouponPurchaseId(String couponPurchaseId) {
        setSku(couponPurchaseId);
    }

    public String getProductId() {
        return j5();
    }

    /**
     * Writes title through l0, so after setUserId("u1") the accessor f() returns "u1".
     */
    public void setUserId(String userId) {
        l0(userId);
    }

    /**
     * Writes description through P1, the field E() reads.
     */
    public void setCouponId(String couponId) {
        P1(couponId);
    }

    /**
     * Writes label through P, so getAmount and getLabelValue both return it.
     */
    public void setTotalAmount(String totalAmount) {
        P(totalAmount);
    }

    public String getAmount() {
        return M();
    }

    /**
     * Writes price through N, and getOrderId reads it back through d0.
     */
    public void setOrderId(String orderId) {
        N(orderId);
    }

    public String getOrderId() {
        return d0();
    }

    /**
     * Writes image through T, so getDate and getImageValue both return the purchase date.
     */
    public void setPurchaseDate(String purchaseDate) {
        T(purchaseDate);
    }

    public String getDate() {
        return e0();
    }
}
