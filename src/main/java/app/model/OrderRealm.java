/*
 * Stores one order or offer record in Realm, keyed by an int id, with String, Double, int and
 * float fields plus a Ticket and an ImageMeta. Most fields have a short-named accessor pair, and
 * the *Value wrappers call the pair for the field they name. A second set of offer-style methods
 * reuses the same fields under other names. For example, setDistance uses score, setLatitude uses
 * bonus, setLongitude uses discount, setStoreId uses quantity, setLink uses status and setUserId
 * uses level. coinStatus is read and written only through its own plain getter and setter.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_OrderRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class OrderRealm extends RealmObject
        implements Serializable, app_model_OrderRealmRealmProxyInterface {

    /**
     * As the primary key, id cannot repeat between records in one Realm. setId and setIdValue
     * write it, and a(), getIdValue and getOfferId read it.
     */
    @PrimaryKey
    private int id;
    private ImageMeta imageMeta;
    private int quantity;
    private int level;
    private int count;
    private String title;
    private String note;
    private String description;
    private String url;
    private Ticket ticket;
    /**
     * A boxed Double that may be null. getScoreValue and getDistance return it unchanged.
     */
    private Double score;
    private Double bonus;
    private Double discount;
    private int retries;
    private String summary;
    private String label;
    private String status;
    /**
     * Holds both the ratio and the offer value, and getDiscount truncates it to an int.
     */
    private float ratio;
    private String subtitle;
    private String tag;
    private String token;
    private String owner;
    private String address;
    private String code;
    private Double weight;
    private String coinStatus;

    public OrderRealm(){

    }

    public String getAddressValue() {
        return w1();
    }

    @Override
    public void B(int level) {
        this.level = level;
    }

    @Override
    public void B4(String token) {
        this.token = token;
    }

    public String getSummaryValue() {
        return r();
    }

    @Override
    public void C(String note) {
        this.note = note;
    }

    public Double getDiscountValue() {
        return v();
    }

    @Override
    public String D() {
        return title;
    }

    public String getDescriptionValue() {
        return c();
    }

    public String getTagValue() {
        return U2();
    }

    @Override
    public String F() {
        return subtitle;
    }

    public float getRatioValue() {
        return t5();
    }

    @Override
    public String G() {
        return status;
    }

    public int getQuantityValue() {
        return m();
    }

    @Override
    public void H(String title) {
        this.title = title;
    }

    public String getUrlValue() {
        return h();
    }

    @Override
    public String I() {
        return note;
    }

    public Double getWeightValue() {
        return x0();
    }

    @Override
    public void J(String status) {
        this.status = status;
    }

    public String getStatusValue() {
        return G();
    }

    @Override
    public void K(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void L(ImageMeta imageMeta) {
        this.imageMeta = imageMeta;
    }

    public void setImageMetaValue(ImageMeta imageMeta) {
        L(imageMeta);
    }

    public void setNoteValue(String note) {
        C(note);
    }

    public void setTitleValue(String title) {
        H(title);
    }

    public void setLabelValue(String label) {
        j(label);
    }

    public void setOwnerValue(String owner) {
        w2(owner);
    }

    public void setScoreValue(Double score) {
        i(score);
    }

    public void setRetriesValue(int retries) {
        q(retries);
    }

    @Override
    public void S0(Double weight) {
        this.weight = weight;
    }

    public void setIdValue(int id) {
        setId(id);
    }

    @Override
    public void T1(String code) {
        this.code = code;
    }

    @Override
    public void T5(float ratio) {
        this.ratio = ratio;
    }

    public void setTicketValue(Ticket ticket) {
        n(ticket);
    }

    @Override
    public String U2() {
        return tag;
    }

    public void setCodeValue(String code) {
        T1(code);
    }

    public void setBonusValue(Double bonus) {
        z(bonus);
    }

    @Override
    public void W1(String address) {
        this.address = address;
    }

    public void setTokenValue(String token) {
        B4(token);
    }

    public void setAddressValue(String address) {
        W1(address);
    }

    public void setSummaryValue(String summary) {
        t(summary);
    }

    public void setDiscountValue(Double v) {
        x(v);
    }

    @Override
    public int a() {
        return id;
    }

    public void setDescriptionValue(String description) {
        d(description);
    }

    @Override
    public int b() {
        return count;
    }

    public void setTagValue(String tag) {
        s2(tag);
    }

    @Override
    public String c() {
        return description;
    }

    public void setRatioValue(float r) {
        T5(r);
    }

    @Override
    public void d(String description) {
        this.description = description;
    }

    public void setCountValue(int count) {
        e(count);
    }

    @Override
    public void e(int count) {
        this.count = count;
    }

    public void setQuantityValue(int quantity) {
        p(quantity);
    }

    @Override
    public int f() {
        return level;
    }

    @Override
    public String f5() {
        return token;
    }

    public void setUrlValue(String url) {
        g(url);
    }

    @Override
    public void g(String url) {
        this.url = url;
    }

    public void setWeightValue(Double weight) {
        S0(weight);
    }

    @Override
    public String h() {
        return url;
    }

    public void setStatusValue(String status) {
        J(status);
    }

    @Override
    public void i(Double score) {
        this.score = score;
    }

    @Override
    public void j(String label) {
        this.label = label;
    }

    @Override
    public String k() {
        return label;
    }

    @Override
    public Double l() {
        return score;
    }

    @Override
    public int m() {
        return quantity;
    }

    @Override
    public String m2() {
        return owner;
    }

    @Override
    public void n(Ticket ticket) {
        this.ticket = ticket;
    }

    @Override
    public Ticket o() {
        return ticket;
    }

    public ImageMeta getImageMetaValue() {
        return y();
    }

    @Override
    public void p(int quantity) {
        this.quantity = quantity;
    }

    public String getNoteValue() {
        return I();
    }

    @Override
    public void q(int retries) {
        this.retries = retries;
    }

    public String getTitleValue() {
        return D();
    }

    @Override
    public String r() {
        return summary;
    }

    public String getLabelValue() {
        return k();
    }

    @Override
    public void s2(String tag) {
        this.tag = tag;
    }

    public String getOwnerValue() {
        return m2();
    }

    @Override
    public void t(String summary) {
        this.summary = summary;
    }

    @Override
    public float t5() {
        return ratio;
    }

    public Double getScoreValue() {
        return l();
    }

    @Override
    public Double u() {
        return bonus;
    }

    public int getRetriesValue() {
        return w();
    }

    @Override
    public Double v() {
        return discount;
    }

    @Override
    public String v1() {
        return code;
    }

    public int getIdValue() {
        return a();
    }

    @Override
    public int w() {
        return retries;
    }

    @Override
    public String w1() {
        return address;
    }

    @Override
    public void w2(String owner) {
        this.owner = owner;
    }

    public Ticket getTicketValue() {
        return o();
    }

    @Override
    public void x(Double discount) {
        this.discount = discount;
    }

    @Override
    public Double x0() {
        return weight;
    }

    public String getCodeValue() {
        return v1();
    }

    @Override
    public ImageMeta y() {
        return imageMeta;
    }

    public Double getBonusValue() {
        return u();
    }

    @Override
    public void z(Double bonus) {
        this.bonus = bonus;
    }

    public String getTokenValue() {
        return f5();
    }

    /**
     * Returns id through a(), the same value getIdValue gives.
     */
    public int getOfferId() {
        return a();
    }

    /**
     * Writes description through d(), so getName and getDescriptionValue return the same text.
     */
    public void setName(String name) {
        d(name);
    }

    public String getName() {
        return c();
    }

    /**
     * Writes title through H, which getDateEnd and getTitleValue read back.
     */
    public void setDateEnd(String dateEnd) {
        H(dateEnd);
    }

    public String getDateEnd() {
        return D();
    }

    /**
     * Writes subtitle through K. subtitle has no *Value wrapper, so getDateStart is its only named
     * getter.
     */
    public void setDateStart(String dateStart) {
        K(dateStart);
    }

    public String getDateStart() {
        return F();
    }

    /**
     * Stores this int in count through e(), separate from the String status field. No named getter
     * here returns count, only b().
     */
    public void setStatus(int status) {
        e(status);
    }

    /**
     * Writes quantity through p, so getStoreId and getQuantityValue both return it.
     */
    public void setStoreId(int storeId) {
        p(storeId);
    }

    public int getStoreId() {
        return m();
    }

    /**
     * Writes label through j. getDescription, getDetail and getLabelValue all read label, while
     * getDescriptionValue reads the separate description field.
     */
    public void setDescription(String description) {
        j(description);
    }

    public String getDescription() {
        return k();
    }

    public String getDetail() {
        return k();
    }

    /**
     * Writes note through C, so getValueType and getNoteValue both return it.
     */
    public void setValueType(String valueType) {
        C(valueType);
    }

    public String getValueType() {
        return I();
    }

    /**
     * setOfferValue and setRatioValue both write ratio through T5.
     */
    public void setOfferValue(float offerValue) {
        T5(offerValue);
    }

    public float getOfferValue() {
        return t5();
    }

    /**
     * The cast drops the fraction toward zero: an offer value of 12.75f gives 12, and -2.5f gives
     * -2.
     */
    public int getDiscount() {
        return (int) t5();
    }

    /**
     * Writes score, so getScoreValue returns the distance as well.
     */
    public void setDistance(Double distance) {
        i(distance);
    }

    public Double getDistance() {
        return l();
    }

    /**
     * Latitude is kept in bonus and read back through u() by getLatitude and getBonusValue.
     */
    public void setLatitude(Double latitude) {
        z(latitude);
    }

    public Double getLatitude() {
        return u();
    }

    /**
     * Longitude is kept in discount, so getDiscountValue returns the longitude, while getDiscount
     * reads ratio instead.
     */
    public void setLongitude(Double longitude) {
        x(longitude);
    }

    public Double getLongitude() {
        return v();
    }

    /**
     * Writes url through g, so getStoreName and getUrlValue both return it.
     */
    public void setStoreName(String storeName) {
        g(storeName);
    }

    public String getStoreName() {
        return h();
    }

    /**
     * Writes summary, which getAddress and getSummaryValue read. The address field is separate and
     * holds what setAddressValue or setLikeCount stored.
     */
    public void setAddress(String address) {
        t(address);
    }

    public String getAddress() {
        return r();
    }

    /**
     * Writes status through J, so getLink and getStatusValue both return it.
     */
    public void setLink(String link) {
        J(link);
    }

    public String getLink() {
        return G();
    }

    /**
     * Writes retries through q, which getFeatured and getRetriesValue read back.
     */
    public void setFeatured(int featured) {
        q(featured);
    }

    public int getFeatured() {
        return w();
    }

    /**
     * Stores the ImageMeta in imageMeta, so getCurrency and getImageMetaValue return the same
     * object.
     */
    public void setCurrency(ImageMeta currency) {
        L(currency);
    }

    public ImageMeta getCurrency() {
        return y();
    }

    /**
     * setImage and setTicketValue both write ticket, and getImage, getImages and getTicketValue
     * all return it.
     */
    public void setImage(Ticket image) {
        n(image);
    }

    public Ticket getImage() {
        return o();
    }

    public Ticket getImages() {
        return o();
    }

    /**
     * Writes level through B, and getUserId reads it through f(). level has no *Value wrapper.
     */
    public void setUserId(int userId) {
        B(userId);
    }

    public int getUserId() {
        return f();
    }

    /**
     * Writes code through T1, so getDiscountCode and getCodeValue both return it.
     */
    public void setDiscountCode(String discountCode) {
        T1(discountCode);
    }

    public String getDiscountCode() {
        return v1();
    }

    /**
     * Writes address through W1, the same field setAddressValue and getAddressValue use.
     */
    public void setLikeCount(String likeCount) {
        W1(likeCount);
    }

    public String getLikeCount() {
        return w1();
    }

    /**
     * Writes owner through w2, so getDislikeCount and getOwnerValue both return it.
     */
    public void setDislikeCount(String dislikeCount) {
        w2(dislikeCount);
    }

    public String getDislikeCount() {
        return m2();
    }

    /**
     * Writes tag through s2, which getLikeDislikeStatus and getTagValue read.
     */
    public void setLikeDislikeStatus(String likeDislikeStatus) {
        s2(likeDislikeStatus);
    }

    public String getLikeDislikeStatus() {
        return U2();
    }

    /**
     * Writes token through B4, which getLikeDislikeEnabled and getTokenValue read.
     */
    public void setLikeDislikeEnabled(String likeDislikeEnabled) {
        B4(likeDislikeEnabled);
    }

    public String getLikeDislikeEnabled() {
        return f5();
    }

    public void setCoinStatus(String coinStatus) {
        this.coinStatus = coinStatus;
    }

    public String getCoinStatus() {
        return coinStatus;
    }

    /**
     * Writes weight through S0, which getCoinValue and getWeightValue read. It stays a boxed
     * Double and may be null.
     */
    public void setCoinValue(Double coinValue) {
        S0(coinValue);
    }

    public Double getCoinValue() {
        return x0();
    }
}
