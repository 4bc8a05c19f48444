/*
 * Persists one record in Realm with the same kinds of fields as Contact, plus scale, label and
 * revision. Several public names share one field here: getName, getTitle and getDisplayName all
 * read displayName, and setDateEnd and setFirstName both write firstName. level is the primary
 * key; a reads it, and only setLevel writes it, also reached through setLevelValue and setId.
 * Example: passing Contact's N1() result, a city, into Snapshot's Q0 stores it as company.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_SnapshotRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Realm model. Apart from the level setter, it is read and written through the short-named methods
 * of its proxy interface. Many of those names match Contact's but bind other fields. Values cannot
 * be moved between the two by calling the same-named method on each side; pair them by field.
 */
public class Snapshot extends RealmObject
        implements Serializable, app_model_SnapshotRealmProxyInterface {

    private String note;
    private String zone;

    private float scale;
    private float width;
    private float height;

    private String tagLine;
    private String bio;

    private String label;
    private int revision;

    private ImageMeta profile;

    private String nickname;
    private String company;
    private String city;

    private String state;
    private String zipCode;
    private String country;
    private String website;

    private String phoneNumber;
    private String fax;
    private String mobile;

    private String street;
    private String address;
    private String alias;
    private String department;

    /**
     * Realm primary key, so no two stored Snapshots can hold the same value; setLevel is its only
     * writer.
     */
    @PrimaryKey
    private int level;

    private int age;
    private int count;
    private int score;
    private int rank;

    private String firstName;
    private String lastName;
    private String displayName;

    private String email;
    private String phone;

    private Ticket ticket;

    private Double bonus;
    private Double rate;
    private Double salary;

    private String token;

    /**
     * Reads the primary key for getLevel, getId and getCouponId, so all three return the same
     * number.
     */
    @Override
    public int a() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Snapshot() {
        // Only an instance of a Realm proxy subclass passes this check and has its object context
        // injected; a Snapshot built with new stays unmanaged and skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through w, the count reader below, just as getFeatured does.
     */
    public int getCount() {
        return w();
    }

    /**
     * Reads age for getAge and getStoreId; p writes it for setAge and setStoreId, so the later of
     * those setters wins.
     */
    @Override
    public int m() {
        return age;
    }

    @Override
    public void p(int age) {
        this.age = age;
    }

    /**
     * Reads count for getCount and getFeatured; q writes it for setCount and setFeatured.
     */
    @Override
    public int w() {
        return count;
    }

    @Override
    public void q(int count) {
        this.count = count;
    }

    /**
     * score can be reached only through f and B; no public method here wraps them.
     */
    @Override
    public int f() {
        return score;
    }

    @Override
    public void B(int score) {
        this.score = score;
    }

    /**
     * Reads firstName for getFirstName and getEndAt; H writes it for setFirstName and setDateEnd.
     * Example: after setDateEnd("x"), getFirstName() returns "x".
     */
    @Override
    public String D() {
        return firstName;
    }

    @Override
    public void H(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Reads lastName for getLastName; C writes it for setLastName and setValueType.
     */
    @Override
    public String I() {
        return lastName;
    }

    @Override
    public void C(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Reads displayName for getDisplayName, getName and getTitle, which therefore always match; d
     * writes it for setDisplayName and setName.
     */
    @Override
    public String c() {
        return displayName;
    }

    @Override
    public void d(String displayName) {
        this.displayName = displayName;
    }

    /**
     * No public method reads email through U; n0 writes it for setEmail and setCouponType.
     */
    @Override
    public String U() {
        return email;
    }

    @Override
    public void n0(String email) {
        this.email = email;
    }

    /**
     * Reads phone for getPhone and getStoreName; g writes it for setPhone and setStoreName.
     */
    @Override
    public String h() {
        return phone;
    }

    @Override
    public void g(String phone) {
        this.phone = phone;
    }

    /**
     * Reads the Ticket reference for getTicket and getImage; only setTicket writes it, through n.
     */
    @Override
    public Ticket o() {
        return ticket;
    }

    @Override
    public void n(Ticket ticket) {
        this.ticket = ticket;
    }

    /**
     * The ImageMeta reference can be reached only through y and L; no public method here wraps
     * them.
     */
    @Override
    public ImageMeta y() {
        return profile;
    }

    @Override
    public void L(ImageMeta profile) {
        this.profile = profile;
    }

    /**
     * Reads rate for getRate and getLatitude; z writes it for setRate and setLatitude. Because the
     * field is a boxed Double, null passes through unchanged.
     */
    @Override
    public Double u() {
        return rate;
    }

    @Override
    public void z(Double rate) {
        this.rate = rate;
    }

    /**
     * Reads salary for getSalary and getLongitude; x writes it for setSalary and setLongitude.
     */
    @Override
    public Double v() {
        return salary;
    }

    @Override
    public void x(Double salary) {
        this.salary = salary;
    }

    /**
     * Reads bonus for getBonus and getDistance; i writes it for setBonus and setDistance.
     */
    @Override
    public Double l() {
        return bonus;
    }

    @Override
    public void i(Double bonus) {
        this.bonus = bonus;
    }

    /**
     * Reads token for getToken and getSuperCashRate; t writes it for setToken and
     * setSupercashCheckValue. In Contact, setSupercashCheckValue writes zipCode instead.
     */
    @Override
    public String r() {
        return token;
    }

    @Override
    public void t(String token) {
        this.token = token;
    }

    /**
     * revision can be reached only through R and W; Contact uses the same pair for priority.
     */
    @Override
    public int R() {
        return revision;
    }

    @Override
    public void W(int revision) {
        this.revision = revision;
    }

    /**
     * No public method reads rank through b; e writes it for setRank and setStatus.
     */
    @Override
    public int b() {
        return rank;
    }

    @Override
    public void e(int rank) {
        this.rank = rank;
    }

    /**
     * Reads website for getWebsite and getDiscountEnabled; u0 writes it for setWebsite and
     * setDiscountChecked. In Contact, the same names y0 and u0 handle fax.
     */
    @Override
    public String y0() {
        return website;
    }

    @Override
    public void u0(String website) {
        this.website = website;
    }

    /**
     * Reads alias for getAlias and getCouponCount; i1 writes it for setAlias and
     * setCouponQuantity. Contact binds q1 and i1 to company.
     */
    @Override
    public String q1() {
        return alias;
    }

    @Override
    public void i1(String alias) {
        this.alias = alias;
    }

    /**
     * Reads company for getCompany and getCashBackRate; Q0 writes it for setCompany and
     * setCashbackCheckValue.
     */
    @Override
    public String N1() {
        return company;
    }

    @Override
    public void Q0(String company) {
        this.company = company;
    }

    /**
     * Reads nickname for getNickname and getDiscountPercent; c2 writes it for setNickname and
     * setDiscountValue.
     */
    @Override
    public String B0() {
        return nickname;
    }

    @Override
    public void c2(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Reads city for getCity and getCashBackPercent; Y1 writes it for setCity and
     * setRedeemCashValue.
     */
    @Override
    public String I0() {
        return city;
    }

    @Override
    public void Y1(String city) {
        this.city = city;
    }

    /**
     * Reads state for getState and isCashBackRedeemable, which returns this String rather than a
     * boolean; L1 writes it for setState and setCashbackCheck.
     */
    @Override
    public String J1() {
        return state;
    }

    @Override
    public void L1(String state) {
        this.state = state;
    }

    /**
     * Reads zipCode for getZipCode and getCashBackEnabled; a1 writes it for setZipCode and
     * setRedeemCashChecked.
     */
    @Override
    public String G0() {
        return zipCode;
    }

    @Override
    public void a1(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Reads country for getCountry and getSuperCashEnabled; k1 writes it for setCountry and
     * setRedeemSupercashChecked.
     */
    @Override
    public String f1() {
        return country;
    }

    @Override
    public void k1(String country) {
        this.country = country;
    }

    /**
     * Reads phoneNumber for getPhoneNumber and getDonationEnabled; R1 writes it for setPhoneNumber
     * and setDonationChecked.
     */
    @Override
    public String N0() {
        return phoneNumber;
    }

    @Override
    public void R1(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Reads fax for getFax and getPromoEnabled; j0 writes it for setFax and setPromocodeChecked.
     */
    @Override
    public String X() {
        return fax;
    }

    @Override
    public void j0(String fax) {
        this.fax = fax;
    }

    /**
     * Reads mobile for getMobile and isSuperCashRedeemable, which also returns a String; C1 writes
     * it for setMobile and setSupercashCheck.
     */
    @Override
    public String S1() {
        return mobile;
    }

    @Override
    public void C1(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Reads address for getAddress; s1 writes it only for setAddress.
     */
    @Override
    public String X1() {
        return address;
    }

    @Override
    public void s1(String address) {
        this.address = address;
    }

    /**
     * Reads street for getStreet and getSuperCashPercent; D1 writes it for setStreet and
     * setRedeemSupercashValue.
     */
    @Override
    public String j1() {
        return street;
    }

    @Override
    public void D1(String street) {
        this.street = street;
    }

    /**
     * Reads zone for getZone and getQuantity; M1 writes it for setZone and setPurchasedQuantity.
     */
    @Override
    public String t1() {
        return zone;
    }

    @Override
    public void M1(String zone) {
        this.zone = zone;
    }

    /**
     * Reads department for getDepartment and getPromoPercent; m0 writes it for setDepartment and
     * setPromocodeValue.
     */
    @Override
    public String p0() {
        return department;
    }

    @Override
    public void m0(String department) {
        this.department = department;
    }

    /**
     * Reads note for getNote and getDonationPercent; F1 writes it for setNote and
     * setDonationValue.
     */
    @Override
    public String O0() {
        return note;
    }

    @Override
    public void F1(String note) {
        this.note = note;
    }

    /**
     * Reads label for getStartAt; K writes it for setDateStart. No public method here is named
     * after label.
     */
    @Override
    public String F() {
        return label;
    }

    @Override
    public void K(String label) {
        this.label = label;
    }

    /**
     * Reads bio only for getLink, since there is no getBio here; J writes it for setBio and
     * setLink.
     */
    @Override
    public String G() {
        return bio;
    }

    @Override
    public void J(String bio) {
        this.bio = bio;
    }

    /**
     * Reads tagLine for getTagLine and getDetail; j writes it for setTagLine and setDescription.
     */
    @Override
    public String k() {
        return tagLine;
    }

    @Override
    public void j(String tagLine) {
        this.tagLine = tagLine;
    }

    /**
     * No public method reads scale through a0; Q writes it for setScale and setCashbackPrice.
     */
    @Override
    public float a0() {
        return scale;
    }

    @Override
    public void Q(float scale) {
        this.scale = scale;
    }

    /**
     * Reads width for getWidth and getOfferPrice; g0 writes it for setWidth and setCouponValue.
     * Contact binds the same pair to weight, not width.
     */
    @Override
    public float V() {
        return width;
    }

    @Override
    public void g0(float width) {
        this.width = width;
    }

    /**
     * Reads height for getHeight, getPrice and getUnitPrice; Y writes it for setHeight and
     * setSalesPrice. Example: setSalesPrice(4.25f) makes all three return 4.25.
     */
    @Override
    public float b0() {
        return height;
    }

    @Override
    public void Y(float height) {
        this.height = height;
    }

    public String getPhoneNumber() {
        return N0();
    }

    public Double getRate() {
        return u();
    }

    public void setRate(Double rate) {
        z(rate);
    }

    public void setZipCode(String zipCode) {
        a1(zipCode);
    }

    public float getHeight() {
        return b0();
    }

    public String getWebsite() {
        return y0();
    }

    public void setCountry(String country) {
        k1(country);
    }

    public void setFax(String fax) {
        j0(fax);
    }

    public void setWebsite(String website) {
        u0(website);
    }

    public String getCountry() {
        return f1();
    }

    public String getAddress() {
        return X1();
    }

    public String getLastName() {
        return I();
    }

    public void setNote(String note) {
        F1(note);
    }

    public Double getSalary() {
        return v();
    }

    public String getCompany() {
        return N1();
    }

    public void setSalary(Double salary) {
        x(salary);
    }

    public void setState(String state) {
        L1(state);
    }

    public String getZone() {
        return t1();
    }

    public void setZone(String zone) {
        M1(zone);
    }

    public void setHeight(float height) {
        Y(height);
    }

    public String getTagLine() {
        return k();
    }

    public String getNote() {
        return O0();
    }

    public String getStreet() {
        return j1();
    }

    public void setScale(float scale) {
        Q(scale);
    }

    public String getPhone() {
        return h();
    }

    public void setBonus(Double bonus) {
        i(bonus);
    }

    public void setToken(String token) {
        t(token);
    }

    public void setCity(String city) {
        Y1(city);
    }

    public String getNickname() {
        return B0();
    }

    public String getState() {
        return J1();
    }

    public void setNickname(String nickname) {
        c2(nickname);
    }

    public void setPhoneNumber(String phoneNumber) {
        R1(phoneNumber);
    }

    public String getZipCode() {
        return G0();
    }

    public String getFax() {
        return X();
    }

    public String getDepartment() {
        return p0();
    }

    public String getToken() {
        return r();
    }

    public String getAlias() {
        return q1();
    }

    public String getMobile() {
        return S1();
    }

    public void setLastName(String lastName) {
        C(lastName);
    }

    public void setWidth(float width) {
        g0(width);
    }

    public Double getBonus() {
        return l();
    }

    public int getLevel() {
        return a();
    }

    public void setPhone(String phone) {
        g(phone);
    }

    public void setFirstName(String firstName) {
        H(firstName);
    }

    public String getCity() {
        return I0();
    }

    public void setMobile(String mobile) {
        C1(mobile);
    }

    public void setEmail(String email) {
        n0(email);
    }

    public int getAge() {
        return m();
    }

    public void setDepartment(String department) {
        m0(department);
    }

    public String getFirstName() {
        return D();
    }

    public void setAddress(String address) {
        s1(address);
    }

    public void setBio(String bio) {
        J(bio);
    }

    public void setCompany(String company) {
        Q0(company);
    }

    public void setCount(int count) {
        q(count);
    }

    public void setStreet(String street) {
        D1(street);
    }

    public void setAlias(String alias) {
        i1(alias);
    }

    public Ticket getTicket() {
        return o();
    }

    public void setRank(int rank) {
        e(rank);
    }

    public String getDisplayName() {
        return c();
    }

    public void setDisplayName(String displayName) {
        d(displayName);
    }

    public void setTicket(Ticket ticket) {
        n(ticket);
    }

    public void setAge(int age) {
        p(age);
    }

    public void setTagLine(String tagLine) {
        j(tagLine);
    }

    public void setLevelValue(int level) {
        setLevel(level);
    }

    public float getWidth() {
        return V();
    }

    public void setId(int id) {
        setLevel(id);
    }

    public int getId() {
        return a();
    }

    public int getCouponId() {
        return a();
    }

    public void setName(String name) {
        d(name);
    }

    public String getName() {
        return c();
    }

    public String getTitle() {
        return c();
    }

    public void setCouponType(String couponType) {
        n0(couponType);
    }

    public void setDateEnd(String dateEnd) {
        H(dateEnd);
    }

    public String getEndAt() {
        return D();
    }

    public void setDateStart(String dateStart) {
        K(dateStart);
    }

    public String getStartAt() {
        return F();
    }

    public void setStatus(int status) {
        e(status);
    }

    public void setStoreId(int storeId) {
        p(storeId);
    }

    public int getStoreId() {
        return m();
    }

    public void setStoreName(String storeName) {
        g(storeName);
    }

    public String getStoreName() {
        return h();
    }

    public void setDistance(Double distance) {
        i(distance);
    }

    public Double getDistance() {
        return l();
    }

    public void setDescription(String description) {
        j(description);
    }

    public String getDetail() {
        return k();
    }

    public void setValueType(String valueType) {
        C(valueType);
    }

    public void setCouponValue(float couponValue) {
        g0(couponValue);
    }

    public float getOfferPrice() {
        return V();
    }

    public void setCashbackPrice(float cashbackPrice) {
        Q(cashbackPrice);
    }

    public void setSalesPrice(float salesPrice) {
        Y(salesPrice);
    }

    public float getPrice() {
        return b0();
    }

    public float getUnitPrice() {
        return b0();
    }

    public void setPromocodeChecked(String promocodeChecked) {
        j0(promocodeChecked);
    }

    public String getPromoEnabled() {
        return X();
    }

    public void setPromocodeValue(String promocodeValue) {
        m0(promocodeValue);
    }

    public String getPromoPercent() {
        return p0();
    }

    public void setDiscountChecked(String discountChecked) {
        u0(discountChecked);
    }

    public String getDiscountEnabled() {
        return y0();
    }

    public void setDiscountValue(String discountValue) {
        c2(discountValue);
    }

    public String getDiscountPercent() {
        return B0();
    }

    public void setRedeemCashChecked(String redeemCashChecked) {
        a1(redeemCashChecked);
    }

    public String getCashBackEnabled() {
        return G0();
    }

    public void setRedeemCashValue(String redeemCashValue) {
        Y1(redeemCashValue);
    }

    public String getCashBackPercent() {
        return I0();
    }

    public void setDonationChecked(String donationChecked) {
        R1(donationChecked);
    }

    public String getDonationEnabled() {
        return N0();
    }

    public void setDonationValue(String donationValue) {
        F1(donationValue);
    }

    public String getDonationPercent() {
        return O0();
    }

    public void setRedeemSupercashChecked(String redeemSupercashChecked) {
        k1(redeemSupercashChecked);
    }

    public String getSuperCashEnabled() {
        return f1();
    }

    public void setRedeemSupercashValue(String redeemSupercashValue) {
        D1(redeemSupercashValue);
    }

    public String getSuperCashPercent() {
        return j1();
    }

    public void setCouponQuantity(String couponQuantity) {
        i1(couponQuantity);
    }

    public String getCouponCount() {
        return q1();
    }

    public void setPurchasedQuantity(String purchasedQuantity) {
        M1(purchasedQuantity);
    }

    public String getQuantity() {
        return t1();
    }

    public void setCashbackCheck(String cashbackCheck) {
        L1(cashbackCheck);
    }

    public String isCashBackRedeemable() {
        return J1();
    }

    public void setCashbackCheckValue(String cashbackCheckValue) {
        Q0(cashbackCheckValue);
    }

    public String getCashBackRate() {
        return N1();
    }

    public void setSupercashCheck(String supercashCheck) {
        C1(supercashCheck);
    }

    public String isSuperCashRedeemable() {
        return S1();
    }

    public void setSupercashCheckValue(String supercashCheckValue) {
        t(supercashCheckValue);
    }

    public String getSuperCashRate() {
        return r();
    }

    public void setLink(String link) {
        J(link);
    }

    public String getLink() {
        return G();
    }

    public void setFeatured(int featured) {
        q(featured);
    }

    public int getFeatured() {
        return w();
    }

    public void setLatitude(Double latitude) {
        z(latitude);
    }

    public Double getLatitude() {
        return u();
    }

    public void setLongitude(Double longitude) {
        x(longitude);
    }

    public Double getLongitude() {
        return v();
    }

    public Ticket getImage() {
        return o();
    }
}
