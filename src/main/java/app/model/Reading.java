/*
 * Carries one in-memory record whose fifteen private fields are exposed under two sets of accessor
 * names: a reading-style set (getTitle, setUnitName, setValue) and an order-style set (setTax,
 * getPromocodeAmount, setTotal) that reads and writes the very same fields. For example,
 * setTax("5") stores into title, so getTitle and getUserCashback both then return "5". Because the
 * two sets share storage, mixing them on one instance lets the later call overwrite the earlier
 * value.
 */
package app.model;

public class Reading {
    /**
     * Also written by setTax and read by getUserCashback.
     */
    private String title;
    /**
     * Also written by setImage; no second getter reads it.
     */
    private String sensorName;
    /**
     * Shared with setDiscount and getDiscount.
     */
    private String category;
    /**
     * Shared with setPromoDiscount and getPromocodeAmount.
     */
    private String unitName;
    /**
     * Shared with setDonation and getDonation.
     */
    private String status;
    /**
     * Shared with setId and getCouponId.
     */
    private int channel;
    /**
     * Shared with the order-style setQuantity and getQuantity.
     */
    private int level;
    /**
     * Written by setBatch and setStoreId, but no getter returns it.
     */
    private int batch;
    /**
     * Also written by setTotal; read by getValue.
     */
    private float value;
    /**
     * Also written by setPrice; read by getMinimum.
     */
    private float minimum;
    /**
     * Also written by setStoreName; read by getLocation.
     */
    private String location;
    /**
     * Shared with setSuperCash and getUserSuperCashback.
     */
    private String description;
    /**
     * Shared with setCashBack and getCashback.
     */
    private String owner;
    /**
     * Shared with setSuperCashBack and getSuperCashback.
     */
    private String remark;
    /**
     * Also written by setName; read by getAuthor.
     */
    private String author;

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public int getChannel() {
        return channel;
    }

    public String getAuthor() {
        return author;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getLevel() {
        return level;
    }

    public float getValue() {
        return value;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public String getRemark() {
        return remark;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * From here down, each method is an alias over a field declared above and adds no storage of
     * its own.
     */
    public int getCouponId() {
        return channel;
    }

    public int getQuantity() {
        return level;
    }

    public float getMinimum() {
        return minimum;
    }

    public String getCashback() {
        return owner;
    }

    public String getSuperCashback() {
        return remark;
    }

    public String getPromocodeAmount() {
        return unitName;
    }

    public String getDiscount() {
        return category;
    }

    public String getDonation() {
        return status;
    }

    public String getUserCashback() {
        return title;
    }

    public String getUserSuperCashback() {
        return description;
    }

    public void setId(int id) {
        this.channel = id;
    }

    public void setTax(String tax) {
        this.title = tax;
    }

    public void setSuperCash(String superCash) {
        this.description = superCash;
    }

    public void setPromoDiscount(String promoDiscount) {
        this.unitName = promoDiscount;
    }

    public void setDiscount(String discount) {
        this.category = discount;
    }

    public void setDonation(String donation) {
        this.status = donation;
    }

    public void setCashBack(String cashBack) {
        this.owner = cashBack;
    }

    public void setSuperCashBack(String superCashBack) {
        this.remark = superCashBack;
    }

    public void setStoreId(int storeId) {
        this.batch = storeId;
    }

    public void setPrice(float price) {
        this.minimum = price;
    }

    public void setTotal(float total) {
        this.value = total;
    }

    public void setImage(String image) {
        this.sensorName = image;
    }

    public void setName(String name) {
        this.author = name;
    }

    public void setStoreName(String storeName) {
        this.location = storeName;
    }

    public void setQuantity(int quantity) {
        this.level = quantity;
    }
}
