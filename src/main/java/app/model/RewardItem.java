/*
 * A Realm model filled through setters and read through getters whose names differ from the
 * fields. getRewardId reads superRewardId, getClaimStatus reads applied, getCouponName reads name,
 * getCouponStatus reads status, getValidTill reads validDate and getCoupon reads the image Ticket.
 * No value is parsed, so callers compare strings.
 */
package app.model;

import io.realm.RealmObject;

/**
 * One super reward of a claim (ProductDetailRealm). Every value is kept as the text the server
 * sent; the applied flag is "0" pending, "1" applied or "2" rejected.
 */
public class RewardItem extends RealmObject {

    private String superRewardId;
    private String claimId;
    private String applied;
    private String name;
    private String storeName;
    private String status;
    private String price;
    private String validDate;
    private String quantity;
    /**
     * A link to a Ticket row, which is null until setImage is called.
     */
    private Ticket image;

    public String getRewardId() {
        return superRewardId;
    }

    public String getClaimId() {
        return claimId;
    }

    public String getClaimStatus() {
        return applied;
    }

    public String getCouponName() {
        return name;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCouponStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the same field as getPrice, so both always agree.
     */
    public String getAmount() {
        return price;
    }

    /**
     * The date text exactly as set, with no parsing or format check.
     */
    public String getValidTill() {
        return validDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public Ticket getCoupon() {
        return image;
    }

    public void setSuperRewardId(String value) {
        this.superRewardId = value;
    }

    public void setClaimId(String value) {
        this.claimId = value;
    }

    public void setApplied(String value) {
        this.applied = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setStoreName(String value) {
        this.storeName = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setPrice(String value) {
        this.price = value;
    }

    public void setValidDate(String value) {
        this.validDate = value;
    }

    public void setQuantity(String value) {
        this.quantity = value;
    }

    public void setImage(Ticket value) {
        this.image = value;
    }
}
