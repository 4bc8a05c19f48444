/*
 * Stores one category in Realm as strings plus a Ticket, with a short-named accessor for each
 * field and two layers of named wrappers over them. The *Value methods map to the field their name
 * suggests. The coupon and purchase methods reuse the same fields: setCouponId writes slug,
 * setCouponApplied writes icon, setCouponName writes color, setStoreName writes parentId and
 * setCouponStatus writes code. Likewise setImage writes ticket, setPrice writes description,
 * setValidDate writes image and setPurchaseQuantity writes position. Each getter returns what its
 * paired setter stored, so a coupon read through the *Value getters shows the same values under
 * the category names.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_CategoryRealmRealmProxyInterface;

import java.io.Serializable;

public class CategoryRealm extends RealmObject
        implements Serializable, app_model_CategoryRealmRealmProxyInterface {

    private String name;
    private String slug;
    /**
     * setTicketValue and setImage both store this Ticket, and getTicketValue and getLogo both
     * return it.
     */
    private Ticket ticket;
    private String code;
    private String icon;
    private String description;
    private String image;
    private String parentId;
    private String color;
    /**
     * Also holds the purchase quantity, as a string, through setPurchaseQuantity and getQuantity.
     */
    private String position;

    public CategoryRealm() {
    }

    @Override
    public String A0() {
        return slug;
    }

    public void setPositionValue(String position) {
        s0(position);
    }

    public void setDescriptionValue(String description) {
        G1(description);
    }

    public void setTicketValue(Ticket ticket) {
        m1(ticket);
    }

    public void setCodeValue(String code) {
        R0(code);
    }

    @Override
    public String E() {
        return name;
    }

    public void setIconValue(String icon) {
        Z1(icon);
    }

    public void setColorValue(String color) {
        O1(color);
    }

    @Override
    public void G1(String description) {
        this.description = description;
    }

    public void setImageValue(String image) {
        Q1(image);
    }

    public void setParentIdValue(String parentId) {
        g(parentId);
    }

    @Override
    public String L0() {
        return icon;
    }

    @Override
    public void O1(String color) {
        this.color = color;
    }

    /**
     * Writes name directly. setNameValue and setPurchaseDetailsId both go through here, and E(),
     * getNameValue and getPurchaseDetailsId read the field back.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void Q1(String image) {
        this.image = image;
    }

    @Override
    public void R0(String code) {
        this.code = code;
    }

    @Override
    public String U0() {
        return color;
    }

    @Override
    public void X0(String slug) {
        this.slug = slug;
    }

    @Override
    public void Z1(String icon) {
        this.icon = icon;
    }

    @Override
    public String a2() {
        return position;
    }

    @Override
    public String c1() {
        return this.code;
    }

    @Override
    public Ticket d1() {
        return ticket;
    }

    @Override
    public void g(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String g1() {
        return description;
    }

    @Override
    public String h() {
        return parentId;
    }

    @Override
    public void m1(Ticket ticket) {
        this.ticket = ticket;
    }

    @Override
    public String o1() {
        return image;
    }

    public String getNameValue() {
        return E();
    }

    public String getSlugValue() {
        return A0();
    }

    public String getPositionValue() {
        return a2();
    }

    public String getDescriptionValue() {
        return g1();
    }

    @Override
    public void s0(String position) {
        this.position = position;
    }

    public Ticket getTicketValue() {
        return d1();
    }

    public String getCodeValue() {
        return c1();
    }

    public String getIconValue() {
        return L0();
    }

    public String getColorValue() {
        return U0();
    }

    public String getImageValue() {
        return o1();
    }

    public String getParentIdValue() {
        return h();
    }

    public void setNameValue(String name) {
        setName(name);
    }

    public void setSlugValue(String slug) {
        X0(slug);
    }

    public void setPurchaseDetailsId(String purchaseDetailsId) {
        setName(purchaseDetailsId);
    }

    public String getPurchaseDetailsId() {
        return E();
    }

    /**
     * Writes slug through X0, so getCouponId and getSlugValue return the same value.
     */
    public void setCouponId(String couponId) {
        X0(couponId);
    }

    public String getCouponId() {
        return A0();
    }

    public void setCouponApplied(String couponApplied) {
        Z1(couponApplied);
    }

    public String getApplyStatus() {
        return L0();
    }

    public void setCouponName(String couponName) {
        O1(couponName);
    }

    /**
     * Returns color through U0: after setCouponName("X") it gives "X". A value stored with setName
     * is read through getNameValue or getPurchaseDetailsId instead.
     */
    public String getName() {
        return U0();
    }

    public void setStoreName(String storeName) {
        g(storeName);
    }

    public String getStoreName() {
        return h();
    }

    public void setCouponStatus(String couponStatus) {
        R0(couponStatus);
    }

    public String getCouponStatus() {
        return c1();
    }

    public void setImage(Ticket image) {
        m1(image);
    }

    public Ticket getLogo() {
        return d1();
    }

    /**
     * Writes description through G1, so getPrice and getDescriptionValue return the same string.
     */
    public void setPrice(String price) {
        G1(price);
    }

    public String getPrice() {
        return g1();
    }

    public void setValidDate(String validDate) {
        Q1(validDate);
    }

    /**
     * Returns image, the field setValidDate writes through Q1.
     */
    public String getValidTill() {
        return o1();
    }

    public void setPurchaseQuantity(String purchaseQuantity) {
        s0(purchaseQuantity);
    }

    /**
     * Returns position, the field setPurchaseQuantity writes. It stays a String and is never
     * parsed here.
     */
    public String getQuantity() {
        return a2();
    }
}
